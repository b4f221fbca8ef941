/*
 * Plots live numeric values over time for a set of SNMP variables in a JFreeChart panel. Each
 * constructor, given agent properties, creates and initialises an SnmpConnector for the OIDs.
 * initData then builds one millisecond TimeSeries per connector name, keeps it in a name-keyed map
 * and adds it to the collection the chart draws. Callers feed points by name through update, and
 * update and clear are synchronized on the panel. Series capacity comes from the configured
 * maximum item count.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Encapsulates the concept of a Time Series Chart
 *
 */
class TimeSeriesChartPanel extends JPanel {

    /**
     * Keys are the connector names as strings, and the values are the same TimeSeries objects held
     * in _dataset, so a point added through the map appears in the plot.
     */
    private Map _timeSeriesMap;

    private TimeSeriesCollection _dataset;

    private JFreeChart _chart;

    private ChartPanel _panel;

    /**
     * Null when the panel is built with null properties; the chart then has no series.
     */
    private SnmpConnector _connect;


    public TimeSeriesChartPanel(AgentProperties props, List oids, boolean poleFlag) throws Exception {
        super(new BorderLayout());
        if (props != null) {
            // poleFlag only reaches SnmpConnector.getNewSysInstance; the other constructor uses a
            // plain new SnmpConnector instead.
            this._connect = SnmpConnector.getNewSysInstance(poleFlag);
            _connect.initConnector(props, oids);
        }
        initData();
    }

    public TimeSeriesChartPanel(AgentProperties props, List oids) throws Exception {
        super(new BorderLayout());
        if (props != null) {
            this._connect = new SnmpConnector();
            _connect.initConnector(props, oids);
        }
        initData();
    }

    private void initData() {
        // A connector that did not initialise successfully stops construction with a
        // NumberFormatException before any chart is built.
        if (_connect != null && !_connect.isSuccessful()) {
            throw new NumberFormatException();
        }
        this._timeSeriesMap = new Hashtable();

        _dataset = new TimeSeriesCollection();
        if (_connect != null) {
            List names = _connect.getNames();
            int count = names.size();
            String nameKey = null;
            TimeSeries timeSeries = null;
            for (int i = 0; i < count; i++) {
                nameKey = names.get(i).toString();
                // Each name is both the series key and its legend label; a repeated name replaces
                // the earlier map entry.
                timeSeries = new TimeSeries(nameKey, Millisecond.class);
                timeSeries.setMaximumItemCount(MainFrame.getConfig().getMaxSeriesItem());
                _dataset.addSeries(timeSeries);
                _timeSeriesMap.put(nameKey, timeSeries);
            }
        }
        _chart = createChart(_dataset);
        _panel = new ChartPanel(_chart, true);
        _panel.setBackground(Color.GREEN);
        add(_panel);

    }

    /**
     * Creates the chart.
     *
     * @param dataset
     *            a dataset.
     *
     * @return The chart.
     */
    private JFreeChart createChart(XYDataset dataset) {

        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                "", com.fenbetix.util.MibBrowserUtil.getString("Time"),
                com.fenbetix.util.MibBrowserUtil.getString("Value"), dataset, true, true, false);
        XYPlot plot = chart.getXYPlot();
        // A fixed auto range shows only the latest 60000 ms of data as new points arrive.
        plot.getDomainAxis().setFixedAutoRange(60000.0);  //60 seconds

        // The replacement axis sits at the right and does not force zero into its range, so values
        // from 1000 to 1010 fill the plot height.
        NumberAxis numberaxis = new NumberAxis(com.fenbetix.util.MibBrowserUtil.getString("Value"));
        numberaxis.setAutoRangeIncludesZero(false);
        plot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
        plot.setRangeAxis(numberaxis);

        chart.setBackgroundPaint(this.getBackground());
        plot.setBackgroundPaint(Color.DARK_GRAY);
        plot.setDomainGridlinePaint(Color.GREEN);
        plot.setRangeGridlinePaint(Color.GREEN);

        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setBackgroundPaint(Color.DARK_GRAY);
        legendTitle.setItemPaint(Color.GREEN);

        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        Ellipse2D.Double shape = new Ellipse2D.Double(-2, -2, 4, 4);
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        // Styling is set per series index present now, and every series already exists because
        // initData adds them before calling createChart.
        int count = dataset.getSeriesCount();
        for (int i = 0; i < count; i++) {
            renderer.setSeriesShape(i, shape);
            renderer.setSeriesFillPaint(i, Color.yellow);
            renderer.setSeriesOutlinePaint(i, Color.gray);
        }

        return chart;

    }

    public Map getTimeSeriesMap() {
        return this._timeSeriesMap;
    }

    public TimeSeries getTimeSeries(String key) {
        return (TimeSeries) this._timeSeriesMap.get(key);
    }

    public TimeSeriesCollection getDataset() {
        return this._dataset;
    }

    public JFreeChart getChart() {
        return this._chart;
    }

    public ChartPanel getChartPanel() {
        return this._panel;
    }

    public SnmpConnector getConnector() {
        return this._connect;
    }

    /**
     * Points for an unknown key are dropped with a console message. Capacity is read from the
     * config on each call, so a changed setting applies to the next point. addOrUpdate replaces
     * the value of a period already present, so two samples in the same millisecond keep only the
     * second.
     */
    public synchronized void update(String key, RegularTimePeriod m, Number number) {
        TimeSeries timeSeries = getTimeSeries(key);
        if (timeSeries == null) {
            System.out.println("return because timeseries is null. key:" + key);
            return;
        }
        timeSeries.setMaximumItemCount(MainFrame.getConfig().getMaxSeriesItem());
        timeSeries.addOrUpdate(m, number);
    }

    /**
     * Empties each series but keeps it in the map and the dataset, so later update calls with the
     * same keys still plot.
     */
    public synchronized void clear() {
        Iterator iterator = _timeSeriesMap.entrySet().iterator();
        while (iterator.hasNext()) {
        	Map.Entry entry = (Map.Entry) iterator.next();
            ((TimeSeries)entry.getValue()).clear();
        }
    }

}
