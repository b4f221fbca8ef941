/*
 * Builds the chart views the usage panels use: a meter dial with green, yellow and red bands, or a
 * 3D used/free pie for one percentage. Static methods build a bar chart of temperature probes. The
 * constructor picks the chart kind from the settings and wraps it in a 300 by 200 ChartPanel with
 * a titled border. It keeps the chart so callers can change datasets or bands through
 * getCiscoChart. The temperature helpers take a map from probe name to a string array: the reading
 * first, then a status flag.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.io.Serializable;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;

public class UsageChartPanel extends JPanel implements Serializable {


    public static final Font LABELFont = new Font("SansSerif", Font.BOLD, 10);
    public static final String LAST_1MIN = MibBrowserUtil.getString("Last 1 minute");
    public static final String LAST_5MIN = MibBrowserUtil.getString("Last 5 minutes");
    public static final String CELSIUS = MibBrowserUtil.getString("Celsius");
    public static final String FAHRENHEIT = MibBrowserUtil.getString("Fahrenheit");
    public static final String USED = MibBrowserUtil.getString("used");
    public static final String FREE = MibBrowserUtil.getString("free");
    public static final Color NORMAL_COLOR = Color.GREEN;
    public static final Color WARNING_COLOR = Color.ORANGE;
    public static final Color CRITICAL_COLOR = Color.RED;
    /**
     * Swing component holding the chart, which the usage panels place in their layouts.
     */
    private ChartPanel _cpanel;
    /**
     * Set by whichever create method ran last; getCiscoChart returns it.
     */
    private JFreeChart _chart;
    /**
     * "{2}" is JFreeChart's placeholder for a section's percentage, so each slice is labeled with
     * its share.
     */
    static StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL
            = new StandardPieSectionLabelGenerator("{2}");

    public UsageChartPanel(String itemName, double utilization, ThresholdSettings selData, String title) {
        super();
        // chart type 0 is the meter, anything else the 3D pie
        if (selData.getChartType() == 0) {
            _cpanel = new ChartPanel(createMeterChart(utilization, selData, title));
        } else {
            _cpanel = new ChartPanel(createPieChart(utilization, title));
        }
        _cpanel.setPreferredSize(new Dimension(300, 200));
        _cpanel.setBorder(StorageInfoPanel.createLoweredBevelTitleBorder(itemName));
        _cpanel.setBackground(Color.white);

    }

    /**
     * Leaves both fields null; a create method called later sets only the chart, not the panel.
     */
    public UsageChartPanel() {
    }

    /**
     * Each threshold string is parsed as a double, so a non-numeric setting throws
     * NumberFormatException. The dial spans normal start to critical end. Each band covers only
     * its own start and end, so gaps or overlaps between bands are drawn as given. Units are fixed
     * to percent.
     */
    public JFreeChart createMeterChart(double val, ThresholdSettings selData, String header) {
        String unit = "%";
        double minVal = Double.parseDouble(selData.getNormalStart());
        double maxVal = Double.parseDouble(selData.getNormalEnd());
        double minWarning = Double.parseDouble(selData.getWarningStart());
        double maxWarning = Double.parseDouble(selData.getWarningEnd());
        double minCritical = Double.parseDouble(selData.getCriticalStart());
        double maxCritical = Double.parseDouble(selData.getCriticalEnd());
        DefaultValueDataset utilization = new DefaultValueDataset(val);
        MeterPlot plot = new MeterPlot(utilization);
        plot.setValueFont(StorageInfoPanel.TITLE_FONT);
        plot.setUnits(unit);
        plot.setRange(new Range(minVal, maxCritical));
        plot.addInterval(
                new MeterInterval(CiscoSettingStore.NORMAL, new Range(minVal, maxVal),
                        Color.GREEN, new BasicStroke(2.0F), null));
        plot.addInterval(
                new MeterInterval(CiscoSettingStore.WARNING, new Range(minWarning, maxWarning),
                        Color.YELLOW, new BasicStroke(2.0F), null));
        plot.addInterval(
                new MeterInterval(CiscoSettingStore.CRITICAL, new Range(minCritical, maxCritical),
                        Color.RED, new BasicStroke(2.0F), null));
        plot.setNeedlePaint(Color.WHITE);
        plot.setTickLabelFont(LABELFont);
        plot.setTickLabelPaint(Color.RED);
        // The false argument leaves the legend out.
        _chart = new JFreeChart(header, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        _chart.setBackgroundPaint(Color.white);
        return _chart;
    }

    /**
     * Two slices, used and the rest up to 100, so a usage of 30 gives slices of 30 and 70.
     */
    public JFreeChart createPieChart(double usage, String title) {
        DefaultPieDataset data = new DefaultPieDataset();
        data.setValue(USED, usage);
        data.setValue(FREE, 100 - usage);
        _chart = ChartFactory.createPieChart3D(title, data, true, false, false);
        PiePlot3D meterPlot = (PiePlot3D) _chart.getPlot();
        _chart.setBackgroundPaint(Color.white);
        _chart.setBorderVisible(false);
        meterPlot.setDepthFactor(0.3);
        meterPlot.setStartAngle(290);
        // Section paints go by index in insertion order: used is blue and free is yellow.
        meterPlot.setSectionPaint(0, Color.blue);
        meterPlot.setSectionPaint(1, Color.yellow);
        meterPlot.setSectionPaint(2, Color.red);
        meterPlot.setSectionOutlinePaint(Color.yellow);
        meterPlot.setBackgroundPaint(Color.white);
        meterPlot.setLabelShadowPaint(Color.white);
        meterPlot.setLabelGap(0.01);
        meterPlot.setLabelOutlinePaint(Color.white);
        meterPlot.setLabelBackgroundPaint(Color.white);
        meterPlot.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);
        meterPlot.setLegendLabelGenerator(StorageInfoPanel.PERCENT_STANDARD_PIE_ITEM_LABEL);
        meterPlot.setLabelFont(StorageInfoPanel.TITLE_FONT);
        meterPlot.setForegroundAlpha(0.5F);// Sets the pie's transparency
        return _chart;

    }

    public ChartPanel getCpanel() {
        return _cpanel;
    }

    /**
     * One vertical bar per probe, in Celsius on the left axis, with a Fahrenheit axis on the
     * right. createDefaultDataset and createPaint both walk the map's key set, so bar colors line
     * up bar for bar while the map stays unchanged.
     */
    public static JFreeChart createTempeChart(Map data) {
        DefaultCategoryDataset tempeData = createDefaultDataset(data);
        JFreeChart chart = ChartFactory.createBarChart(MibBrowserUtil.getString("Temperature"), "", CELSIUS,
                tempeData, PlotOrientation.VERTICAL, false, true, false);
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setUpperMargin(0.15);
        TemperatureBarRenderer renderer = new TemperatureBarRenderer(createPaint(data));
        renderer.setSeriesToolTipGenerator(0, new TemperatureToolTipGenerator(tempeData, data));
        renderer.setSeriesItemLabelGenerator(0, new DatasetLabelGenerator(tempeData));
        renderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
        renderer.setMaximumBarWidth(0.1);
        plot.setRenderer(renderer);
        ValueAxis rightAxis = new NumberAxis(FAHRENHEIT);
        // The right axis takes the left axis's current range, converted through
        // CiscoSettingStore.convertToFahrenheit at both ends.
        Range range = plot.getRangeAxis(0).getRange();
        double lower = range.getLowerBound();
        double upper = range.getUpperBound();
        lower = CiscoSettingStore.convertToFahrenheit(lower);
        upper = CiscoSettingStore.convertToFahrenheit(upper);
        // Turning off auto-range makes the right axis keep these converted bounds instead of
        // fitting itself.
        rightAxis.setRange(new Range(lower, upper), true, true);
        plot.setRangeAxis(1, rightAxis);
        CategoryAxis axis = plot.getDomainAxis();
        axis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        return chart;
    }

    /**
     * All bars form one series with an empty key and one category per probe. A reading of "41.5"
     * becomes 41.5, and a non-numeric reading throws NumberFormatException.
     */
    public static DefaultCategoryDataset createDefaultDataset(Map data) {
        DefaultCategoryDataset result = new DefaultCategoryDataset();
        for (Object o : data.keySet()) {
            String probeName = o.toString();
            String[] probeData = (String[]) data.get(probeName);
            result.addValue(Double.parseDouble(probeData[0]), "", probeName);
        }
        return result;
    }

    /**
     * Flag "0" or "1" is normal (green), "2" is warning (orange), and anything else is critical
     * (red). Probes flagged "1", "2" and "3" get green, orange and red in key order.
     */
    public static Paint[] createPaint(Map data) {
        Paint[] result = new Paint[data.size()];
        int index = 0;
        for (Object o : data.keySet()) {
            String probeName = o.toString();
            String flag = ((String[]) data.get(probeName))[1];
            if (flag.equals("1") || flag.equals("0")) {
                result[index] = NORMAL_COLOR;
            } else if (flag.equals("2")) {
                result[index] = WARNING_COLOR;
            } else {
                result[index] = CRITICAL_COLOR;
            }
            index++;
        }
        return result;
    }

    public JFreeChart getCiscoChart() {
        return _chart;
    }
}
