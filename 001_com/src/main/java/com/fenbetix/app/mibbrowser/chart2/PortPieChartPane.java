/*
 * Shows one port as a tile: a title label, a JFreeChart pie with a result label under it, and a
 * check box for the ifIndex that starts ticked. The pie has two sections, "Used" and "Unused",
 * whose values are degrees adding up to 360; it starts at 0 used. AbstractPortPanel writes those
 * values and the label. initListeners must be called after construction to attach the dataset and
 * check box listeners. The pane is also the plot's tooltip generator and returns the same text for
 * every section.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.util.Rotation;

public class PortPieChartPane extends JPanel implements PieToolTipGenerator
{
	/**
	 * These keys are inserted in this order in initPieDataset, so they become sections 0 and 1,
	 * which match the index constants used for the section colors.
	 */
	public static final String PIECHART_USED_SECTION = "Used";
	public static final String PIECHART_UNUSED_SECTION = "Unused";

	public static final int PIECHART_USED_SECTION_INDEX = 0;
	public static final int PIECHART_UNUSED_SECTION_INDEX = 1;

	private static final String LOCAL_PORT = "127.0.0.1";

	private JFreeChart _chart;
	private DefaultPieDataset _pieDataset = new DefaultPieDataset();
	private PortCheckBox _checkBox;
	private String _ipAddress;
	private Integer _ifIndex;
	private JLabel _resultLabel;
	private String _toolTipText;
	private JLabel _titleLabel;
	public static final Color BG_COLOR = new Color(21, 66, 139);

	/**
	 * The ipAddress goes in the title when it is non-empty and not "N/A". Otherwise hostAddress is
	 * shown.
	 */
	public PortPieChartPane(String hostAddress, Integer ifIndex, String ipAddress, String toolTipText) {
		super(new BorderLayout());
		_ipAddress = ipAddress;
		_ifIndex = ifIndex;
		_toolTipText = toolTipText;

		initPane(hostAddress);
		setBackground(BG_COLOR);
		setPreferredSize(new Dimension(140, 140));
	}

	/**
	 * The parameter receives the constructor's hostAddress and is used only as the fallback title.
	 */
	public void initPane(String ipAddress) {
		StringBuffer sb = new StringBuffer();
		sb.append("Port");
		TitledBorder tb = new TitledBorder(sb.toString());
		tb.setTitleColor(Color.white);
		setBorder(tb);

		//when no usable ipAddress is set, show the given title instead
		if(_ipAddress != null && _ipAddress.length() > 0 && !"N/A".equals(_ipAddress)) {
			_titleLabel = new JLabel("<html><font color=white>IP: " + _ipAddress + "</font>");
		} else {
			_titleLabel = new JLabel("<html><font color=white>" +ipAddress + "</font>");
		}
		_titleLabel.setVerticalAlignment(SwingConstants.CENTER);
		_titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(_titleLabel, BorderLayout.NORTH);

		_checkBox = new PortCheckBox(getCheckBoxText(), _ifIndex);
		_checkBox.setBackground(BG_COLOR);
		// Starts ticked, because checkData passes only ticked ports, so a new pane shows data at
		// once.
		_checkBox.setSelected(true);
		add(_checkBox, BorderLayout.SOUTH);

		_chart = createPieChart();
		// true turns on the chart panel's off-screen buffer.
		ChartPanel cp = new ChartPanel(_chart, true);

		cp.setBackground(Color.WHITE);

		JPanel pieChartAndResultLabel = new JPanel(new BorderLayout());
		_resultLabel = new JLabel();
		_resultLabel.setVerticalAlignment(SwingConstants.CENTER);
		_resultLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_resultLabel.setBackground(cp.getBackground());
		// The same tooltip is set on the pane and on each child, so it shows wherever the mouse
		// rests.
		setToolTipText(_toolTipText);
		pieChartAndResultLabel.setToolTipText(_toolTipText);
		cp.setToolTipText(_toolTipText);
		_checkBox.setToolTipText(_toolTipText);
		_titleLabel.setToolTipText(_toolTipText);

		pieChartAndResultLabel.setBackground(cp.getBackground());
		pieChartAndResultLabel.add(cp, BorderLayout.CENTER);
		pieChartAndResultLabel.add(_resultLabel, BorderLayout.SOUTH);
		add(pieChartAndResultLabel, BorderLayout.CENTER);
	}

	/**
	 * Each call adds another pair of listeners, so call it once. The dataset passed on is the same
	 * object as _pieDataset, because the plot was built from it. The list is only handed to
	 * PortSelectionListener.
	 */
	public void initListeners(List list) {
		PiePlot plot = (PiePlot) _chart.getPlot();
		DefaultPieDataset pieDataset = ((DefaultPieDataset) plot.getDataset());
		addDatasetChangeListener(new PieDatasetChangeListener(plot, pieDataset));

		addCheckBoxListener(new PortSelectionListener(plot, this, list));
	}

	/**
	 * A null or empty result, or the text "null", leaves the current label unchanged. Otherwise,
	 * with the default text, 25 becomes "Value:25.0 %".
	 */
	public void setResultLabeText(String result) {
		if (result == null || result.length() <= 0 || ("null").equals(result)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(MibBrowserUtil.getString("UtilizationOrErrorPercent", "Value")).append(":");

		sb.append(result);
		_resultLabel.setText(sb.toString());
	}

	public void setTitleLabelText(String title) {
		// Intentionally does nothing.
	}

	/**
	 * For ifIndex 3, gives the localized "ifIndex" text followed by ": 3", in white.
	 */
	private String getCheckBoxText() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font color=white>").append(MibBrowserUtil.getString("ifIndex")).append(": ");
		sb.append(_ifIndex);
		return sb.toString();
	}

	private JFreeChart createPieChart() {
		initPieDataset();
		// The flags turn off the legend, turn on tooltips and turn off URLs.
		JFreeChart chart = ChartFactory.createPieChart(
				MibBrowserUtil.getString("PortPieChartTitle", ""),
				_pieDataset, false, true, false);

		PiePlot plot = (PiePlot) chart.getPlot();
		// Starts at 12 o'clock and runs clockwise, so the Used section grows clockwise from the
		// top.
		plot.setStartAngle(90);
		plot.setDirection(Rotation.CLOCKWISE);
		// A null label generator hides the section labels on the pie.
		plot.setLabelGenerator(null);
		Font noDataFont = plot.getNoDataMessageFont();
		noDataFont = noDataFont.deriveFont(noDataFont.getStyle(), 30F);
		plot.setNoDataMessageFont(noDataFont);
		plot.setNoDataMessagePaint(new Color(255, 51, 102));
		// The plot shows this message whenever the dataset is empty.
		plot.setNoDataMessage(MibBrowserUtil.getString("down"));
		plot.setCircular(true);
		plot.setSectionPaint(PIECHART_USED_SECTION_INDEX, Color.green);
		plot.setSectionPaint(PIECHART_UNUSED_SECTION_INDEX, Color.white);

		Font labelFont = plot.getLabelFont();
		plot.setLabelFont(labelFont.deriveFont(labelFont.getStyle(), 23F));
		plot.setBackgroundAlpha(1F);
		// This runs from initPane, before the constructor sets BG_COLOR, so it takes the
		// background the panel has at that point.
		plot.setOutlinePaint(getBackground());
		plot.setLabelLinksVisible(false);
		plot.setInteriorGap(0.25);

		plot.setToolTipGenerator(this);

		// Enlarge the chart title's font.
		Font titleFont = chart.getTitle().getFont();
		titleFont = titleFont.deriveFont(titleFont.getStyle(), 25F);
		chart.getTitle().setFont(titleFont);
		chart.setBackgroundPaint(Color.WHITE);
		chart.setBorderVisible(false);
		return chart;
	}

	/**
	 * 0 Used and 360 Unused degrees draw an empty gauge.
	 */
	private void initPieDataset() {
		_pieDataset.setValue(PIECHART_USED_SECTION, new Double(0));
		_pieDataset.setValue(PIECHART_UNUSED_SECTION, new Double(360));
	}

	public JFreeChart getChart() {
		return _chart;
	}

	public void setCheckBoxStatus(boolean selected) {
		_checkBox.setSelected(selected);
	}

	public boolean isCheckBoxSelected() {
		return _checkBox.isSelected();
	}

	public void addDatasetChangeListener(DatasetChangeListener listener) {
		_pieDataset.addChangeListener(listener);
	}

	public void removeDatasetChangedListener(DatasetChangeListener listener) {
		_pieDataset.removeChangeListener(listener);
	}

	public void addCheckBoxListener(ItemListener listener) {
		_checkBox.addItemListener(listener);
	}

	/**
	 * Returns the same text for every dataset and key.
	 */
	@Override
	public String generateToolTip(PieDataset dataset, Comparable key) {
		return _toolTipText;
	}
}
