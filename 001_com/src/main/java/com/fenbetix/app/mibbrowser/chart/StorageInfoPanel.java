package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * JPanel subclass that shows the pie charts of the storage types and the storage information.
 */
public class StorageInfoPanel extends ContentPanel {

    /**
     * Shared mutable static; changing its fraction digits changes every pie label built from it.
     */
    public static NumberFormat NUMBER_FORMAT_ONE_FRACTION;

    static final StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL;

    public static StandardPieSectionLabelGenerator PERCENT_STANDARD_PIE_ITEM_LABEL;
    private static final String TITLE;
    public static final Font TITLE_FONT;
    static {
        NUMBER_FORMAT_ONE_FRACTION = NumberFormat.getNumberInstance();
        NUMBER_FORMAT_ONE_FRACTION.setMaximumFractionDigits(1);
        // Label format is section name, size in GB to one decimal place, then percentage, for
        // example "Used: 1.5GB (30%)".
        STANDARD_PIE_ITEM_LABEL = new StandardPieSectionLabelGenerator("{0}: {1}GB ({2})",
                NUMBER_FORMAT_ONE_FRACTION, NumberFormat.getPercentInstance());
        // Percent-only label variant; only public code can use it, since this panel uses
        // STANDARD_PIE_ITEM_LABEL.
        PERCENT_STANDARD_PIE_ITEM_LABEL = new StandardPieSectionLabelGenerator("{0} = {2}",
                NumberFormat.getNumberInstance(), NumberFormat.getPercentInstance());
        TITLE = MibBrowserUtil.getString("Storage Information");
        TITLE_FONT = new Font("SansSerif", Font.PLAIN, 14);
    }

    private JScrollPane _scroll = null;

    /**
     * Constructor
     */
    public StorageInfoPanel() {
        super(TITLE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setBackground(Color.white);
        initContent();
    }

    /**
     * set the properties of the scrollPane
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }

    /**
     * Initiates the content by putting "Getting data..." message
     */
    private void initContent() {
        JPanel gettingDataPanel = new JPanel();
        String msg = "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>";
        MibBrowserUtil.showErrorMessage(gettingDataPanel, msg);
        _scroll = new JScrollPane(gettingDataPanel);
        setScroll();
    }

    /**
     * Builds the content panel
     * @param stInList List of General Storage Info
     */
    public void buildContent(List stInList) {
        List storageChartList = getStorageChartList(stInList);
        // Entries skipped by getStorageChartList can leave this list empty even when stInList is
        // not.
        if (storageChartList.size() > 0) {
            JPanel mainPanel = getStorageChartPanel(storageChartList);
            _scroll = new JScrollPane(mainPanel);
            if (flag == 0) {
                setScroll();
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
        JPanel noDataPanel = new JPanel();
        MibBrowserUtil.showErrorMessage(noDataPanel, MibBrowserUtil.NO_DATA_AVAILABLE);
        _scroll = new JScrollPane(noDataPanel);
        setScroll();

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Creates the panel with a 2 column GridLayout that contains all
     * the charts and the storage information
     * @param chartList the ArrayList of the storage chartObject
     * @return the Storage panel
     */
    private JPanel getStorageChartPanel(List chartList) {
        JPanel storageWrapperPanel = null;

        storageWrapperPanel = new JPanel();
        storageWrapperPanel.setBackground(Color.white);
        if (chartList != null) {
            int chartNum = chartList.size();

            int rows = 0;
            // Rows are rounded up so an odd chart count still fits two columns, for example 5
            // charts give 3 rows.
            if (chartNum % 2 == 0) {
                rows = chartNum / 2;
            } else {
                rows = chartNum / 2 + 1;
            }
            storageWrapperPanel.setLayout(new GridLayout(rows, 2, 20, 10));

            JFreeChart chart = null;
            for (int i = 0; i < chartNum; i++) {
                chart = (JFreeChart) chartList.get(i);
                // The chart's own title is moved into the panel border, then cleared so it is not
                // drawn twice.
                String chartTitle = chart.getTitle().getText();
                chart.setTitle("");
                ChartPanel curPanel = new ChartPanel(chart);
                // Fixed preferred size keeps the cells in the grid equal.
                curPanel.setPreferredSize(new Dimension(350, 200));
                curPanel.setBorder(createLoweredBevelTitleBorder(chartTitle));
                curPanel.setBackground(Color.white);
                storageWrapperPanel.add(curPanel);
            }
        }
        return storageWrapperPanel;
    }

    /**
     * Returns a list of standard JFreeChart objects for an entire Map of storage data
     * @param storageEntryList the List of the general Storage Information data
     * @return a List of JFreeChart objects, each charting one storage entry
     */
    private List getStorageChartList(List storageEntryList) {
        List chartList = new ArrayList();
        StorageEntry ce;
        JFreeChart jFreeChartPie;
        DefaultPieDataset pieDataset;

        int listSize = storageEntryList.size();

        for (int i = 0; i < listSize; i++) {
            ce = (StorageEntry) storageEntryList.get(i);
            String name = ce.getName(); //name of the chart
            String descr = ce.getDescr(); //desc of the chart

            // Allocation unit in bytes, multiplied by the size and used counts.
            float megaUnit = ce.getUnit();

            // Bytes converted to GiB, for example unit 4096 and size 262144 give 1.0. parseInt
            // throws on values beyond the int range.
            float totalStorageGB = megaUnit * Integer.parseInt(ce.getSize()) * 1.0f / 1024f / 1024f / 1024f;
            float usedStorageGB = megaUnit * Integer.parseInt(ce.getUsed()) * 1.0f / 1024f / 1024f / 1024f;
            float freeStorageGB = totalStorageGB - usedStorageGB;
            if (flag == 0) {
                // With flag at zero, entries that have zero size or more used than total space are
                // left out.
                if (freeStorageGB < 0 || (totalStorageGB == 0 && flag == 0)) {
                    continue;
                }
            }
            //create the pie chart using the data                 
            pieDataset = new DefaultPieDataset();
            pieDataset.setValue(MibBrowserUtil.getString("Used"), usedStorageGB);
            pieDataset.setValue(MibBrowserUtil.getString("Free"), freeStorageGB);

            jFreeChartPie = createPieChart(name, pieDataset);
            // Rounds to one decimal place, for example 12.34 gives 12.3 and 12.36 gives 12.4;
            // values stay non-negative here.
            double dbTotalStorage = (double) ((int) ((totalStorageGB + 0.05) * 10.0)) / 10.0;
            String labelStorage = descr + " (" + dbTotalStorage + "GB)";
            TextTitle textTitle = new TextTitle(labelStorage);
            textTitle.setFont(TITLE_FONT);
            jFreeChartPie.addSubtitle(textTitle);
            chartList.add(jFreeChartPie);

        } //end for       
        return chartList;
    }

    /**
     * Creates a standard JFreeChart pie chart
     * @param title the chart title
     * @param pieDataset the PieDataset the chart contains
     * @return a JFreeChart object representing key/values in a pie chart
     */
    private JFreeChart createPieChart(String title, DefaultPieDataset pieDataset) {
        JFreeChart jFreeChartPie;
        PiePlot3D piePlot;

        // No legend, tooltips or URLs; the section labels carry the values.
        jFreeChartPie = ChartFactory.createPieChart3D(title, pieDataset, false, false, false);
        piePlot = (PiePlot3D) jFreeChartPie.getPlot();
        jFreeChartPie.setBackgroundPaint(Color.white);
        jFreeChartPie.setBorderVisible(false);

        piePlot.setDepthFactor(0.4);
        piePlot.setStartAngle(290D);

        // Sections follow insertion order: Used is green, Free is yellow, and the red third
        // section is never filled.
        piePlot.setSectionPaint(0, Color.green);
        piePlot.setSectionPaint(1, Color.yellow);
        piePlot.setSectionPaint(2, Color.red);

        piePlot.setSectionOutlinePaint(Color.yellow);
        piePlot.setBackgroundPaint(Color.white);
        piePlot.setLabelShadowPaint(Color.white);
        piePlot.setLabelGap(0.01);
        piePlot.setLabelOutlinePaint(Color.white);
        piePlot.setLabelBackgroundPaint(Color.white);
        piePlot.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);
        // Half transparency lets the 3D depth show through the sections.
        piePlot.setForegroundAlpha(0.5f);

        return jFreeChartPie;
    }

    /**
     * Returns a titled border with a gray lowered bevel.
     * @param title the String title of the border
     * @return Border with the name given
     */
    public static Border createLoweredBevelTitleBorder(String title) {
        TitledBorder titleBorder = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                Color.GRAY, Color.GRAY), title);
        titleBorder.setTitleFont(TITLE_FONT);
        return titleBorder;
    }

} //end of class StorageInfoPanel
