package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.app.mibbrowser.InterfaceLink;
import com.fenbetix.app.mibbrowser.InterfaceLinkRegistry;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Panel with interface traffic chart.
 */
public abstract class TimeSeriesChartPanel extends JPanel
{
        /**
         * Paint of each series as assigned by the renderer when the chart was built, keyed by
         * series key; it is not rebuilt when the dataset is reloaded.
         */
        private Map _seriesKey2PaintMap;

        private JFreeChart _chart;

        private TimeSeriesCollection _dataset;

        /**
         * Series of interfaces that were down or in error when the dataset was last built, keyed
         * by Integer ifIndex; they are kept out of the dataset.
         */
        private Map _hadRemovedTimeSeriesMap;

        // key:Integer object ifIndex, value:TimeSeries object
        private Map _timeSeriesMap;

        private boolean _isStopped = false;

        private IfTrafficMonitor _collector;

        /**
         * Constructor
         *
         * @param title
         */
        public TimeSeriesChartPanel(String title, IfTrafficMonitor collector)
        {
                // The dataset must exist before initDataset fills it and before createChart binds
                // the chart to it.
                super(new BorderLayout());
                _collector = collector;
                _dataset = new TimeSeriesCollection();
                initDataset(collector);
                // createChart also builds the paint map, so it has to run after initDataset or the
                // map would be empty.
                _chart = createChart(title);
                add(new ChartPanel(_chart, true), BorderLayout.CENTER);
        }

        /**
         * refresh JChart
         */
        public void refreshChart()
        {
                // display names are built from the port view state, not the tree view
                SwitchPortPane._isSwitchPortView = true;
                // Both flags are static, so this changes the display names of every panel built
                // after it, not just this one.
                PortViewPane._isPortViewPane = false;

                // Rebuilding drops every point collected so far, because each series is created
                // new and empty.
                initDataset(_collector);
                JFreeChart chart = _chart;
                chart.fireChartChanged();

        }

        /**
         * init data set series
         */
        public void initDataset(IfTrafficMonitor collector)
        {
                // Clearing first and replacing both maps means an interface that has left the
                // collector also leaves the chart.
                _dataset.removeAllSeries();
                _timeSeriesMap = new HashMap();
                _hadRemovedTimeSeriesMap = new HashMap();

                List oidIndexList = collector.getIfIndex2CheckerMapKeys();
                // Sorting by ifIndex fixes the series order, and with it the colour each interface
                // gets from the renderer; the list returned by the collector is sorted in place.
                Collections.sort(oidIndexList);

                for (int i = 0, size = oidIndexList.size(); i < size; i++)
                {
                        Integer ifIndex = (Integer) oidIndexList.get(i);
                        String displayName = getDisplayName(collector, ifIndex);

                        // skip interfaces without a display name
                        if ("".equals(displayName))
                        {
                                // An empty name only happens when neither port view flag is set,
                                // so in that state no series is created at all.
                                continue;
                        }

                        // Series keyed by display name; two interfaces with the same name would
                        // share a legend label.
                        TimeSeries series = new TimeSeries(displayName, Millisecond.class);

                        // interfaces that are down or in error are kept aside, not shown
                        if (collector.isDown(ifIndex) || collector.isWorkError(ifIndex))
                        {
                                // The series is still created so it can be moved into the dataset
                                // later without building a new one.
                                _hadRemovedTimeSeriesMap.put(ifIndex, series);
                        }
                        else
                        {
                                _dataset.addSeries(series);
                                _timeSeriesMap.put(ifIndex, series);
                        }
                }
        }

        /**
         * get TimeSeries Object
         *
         * @param ifIndex
         * @return TimeSeries object
         */
        public TimeSeries getTimeSeries(Integer ifIndex)
        {
                return (TimeSeries) (_timeSeriesMap.get(ifIndex));
        }

        /**
         * Remove entry from TimeSeriesMap
         *
         * @param ifIndex
         */
        public void removeFromTimeSeriesMap(Integer ifIndex)
        {
                // Removing an absent key is harmless, so this check only avoids a needless call.
                if (isContainInTimeSeriesMap(ifIndex))
                {
                        _timeSeriesMap.remove(ifIndex);
                }
        }

        /**
         * Add entry to TimeSeriesMap
         *
         * @param ifIndex
         * @param series
         */
        public void addToTimeSeriesMap(Integer ifIndex, TimeSeries series)
        {
                // interface is down or in error, can't add series
                if ((_collector.isDown(ifIndex)) || (_collector.isWorkError(ifIndex)))
                {
                        // A down or error interface never enters the displayed map, even when a
                        // series is passed in.
                        return;
                }
                _timeSeriesMap.put(ifIndex, series);
        }

        /**
         * whether ifIndex is contained in TimeSeriesMap
         *
         * @param ifIndex
         * @return true if contain, false not
         */
        public boolean isContainInTimeSeriesMap(Integer ifIndex)
        {
                return _timeSeriesMap.containsKey(ifIndex);
        }

        /**
         * whether ifIndex is contained in hadRemoveTimeSeries
         *
         * @param ifIndex
         * @return true if contain, false not
         */
        public boolean isContainInHadRemoveTimeSeries(Integer ifIndex)
        {
                return _hadRemovedTimeSeriesMap.containsKey(ifIndex);
        }

        /**
         * get hadRemovedTimeSeries
         * @param ifIndex
         * @return TimeSeries object
         */
        public TimeSeries getHadRemoveTimeSeries(Integer ifIndex)
        {
                return (TimeSeries) (_hadRemovedTimeSeriesMap.get(ifIndex));
        }

        /**
         * Remove entry from hadRemoveTimeSeriesMap
         * @param ifIndex
         */
        public void removeFromHadRemoveTimeSeriesMap(Integer ifIndex)
        {
                // An interface that is still down or in error stays in this map; it is removed
                // only once it is up again.
                if ((_collector.isDown(ifIndex)) || (_collector.isWorkError(ifIndex)))
                {
                        return;
                }
                _hadRemovedTimeSeriesMap.remove(ifIndex);
        }

        /**
         * Add entry to hadRemoveTimeSeriesMap
         * @param ifIndex
         * @param series
         */
        public void addToHadRemoveTimeSeriesMap(Integer ifIndex, TimeSeries series)
        {
                _hadRemovedTimeSeriesMap.put(ifIndex, series);
        }

        /**
         * Add new data to the series of the interface.
         * @param ifIndex interface index
         * @param currentTime Current timestamp
         * @param value Data to be draw in chart
         */
        public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value)
        {
                if (isStopped())
                {
                        return;
                }
                // Interfaces without a displayed series, including down ones, are ignored
                // silently.
                TimeSeries ts = (TimeSeries) _timeSeriesMap.get(ifIndex);

                if (ts == null)
                {
                        return;
                }
                ts.add(currentTime, value);
        }

        /**
         * Get display name: port or interface name in switch port view, ip address and ifIndex in port view pane.
         * @param ifIndex
         * @return display name
         */
        public String getDisplayName(IfTrafficMonitor _collector, Integer ifIndex)
        {
                // Both branches may append, so in switch port view with the pane flag also set the
                // name is the port name followed by the address part.
                StringBuffer buff = new StringBuffer();
                String ipAddress = _collector.getIpAddress(ifIndex);
                if (SwitchPortPane._isSwitchPortView)
                {
                        String ifName = getInterfaceName(String.valueOf(ifIndex));
                        if (null == ifName)
                        {
                                // Fallback name when no interface link matches, for example "Port
                                // 3".
                                buff.append("Port").append(" ").append(ifIndex);

                        }
                        else
                        {
                                buff.append(ifName);
                        }

                }
                // An address containing "N/A" (the default set in InterfaceCounters) gets the same
                // text as a missing address.
                if (PortViewPane._isPortViewPane)
                {
                        if (null == ipAddress)
                        {
                                buff.append(" ifIndex").append(" ").append(ifIndex);
                                return buff.toString();
                        }
                        if (ipAddress.indexOf("N/A") < 0)
                        {
                                buff.append(ipAddress).append(" ").append("(ifIndex").append(" ").append(ifIndex).append(")");

                        }
                        else
                        {
                                buff.append(" ifIndex").append(" ").append(ifIndex);
                        }
                }
                return buff.toString();
        }

        public String getInterfaceName(String iFIndex)
        {
                // Returns null when no link has this ifIndex; the comparison is by string, so the
                // caller passes the ifIndex as text.
                String interfaceName = null;
                List interfaceLinkList = InterfaceLinkRegistry.getLinks();
                // the last matching link wins
                for (int k = 0, size = interfaceLinkList.size(); k < size; k++)
                {
                        InterfaceLink interfaceLink = (InterfaceLink) interfaceLinkList.get(k);
                        if (iFIndex.equals(interfaceLink.getIfIndex()))
                        {
                                interfaceName = interfaceLink.getIfName();
                        }
                }

                return interfaceName;
        }

        /**
         * create chart.
         *
         * @param title
         * @return JFreeChart
         */
        private JFreeChart createChart(String title)
        {
                // create a time series chart
                JFreeChart chart = ChartFactory.createTimeSeriesChart(MibBrowserUtil.getString("TimeSeriesChartPaneTitle", title),
                        MibBrowserUtil.getString("Time"), MibBrowserUtil.getString("Percent", "Percent (%)"),
                        _dataset, true, true, false);

                XYPlot xyPlot = (XYPlot) chart.getPlot();

                // set the x coordinate axes
                ValueAxis timeAxis = xyPlot.getDomainAxis();
                // The time axis always shows the last 60000 ms, one minute, scrolling as points
                // arrive.
                timeAxis.setFixedAutoRange(60000.0);

                // set the y coordinate axes
                ValueAxis valueAxis = new NumberAxis(MibBrowserUtil.getString("Percent", "Percent (%)"));
                ((NumberAxis) valueAxis).setAutoRangeIncludesZero(false);
                xyPlot.setRangeAxis(valueAxis);

                // Matches the surrounding Swing panel so the chart has no visible border colour.
                chart.setBackgroundPaint(this.getBackground());

                xyPlot.setBackgroundPaint(Color.DARK_GRAY);

                xyPlot.setDomainGridlinePaint(Color.GREEN);

                xyPlot.setRangeGridlinePaint(Color.GREEN);

                XYLineAndShapeRenderer xylineandshaperenderer = (XYLineAndShapeRenderer) xyPlot.getRenderer();

                xylineandshaperenderer.setBaseShapesVisible(true);

                xylineandshaperenderer.setBaseShapesFilled(true);

                LegendTitle legend = chart.getLegend();

                legend.setBackgroundPaint(Color.DARK_GRAY);

                legend.setItemPaint(Color.GREEN);
                // Must come after all renderer settings so the paints read back are the final
                // ones.
                _seriesKey2PaintMap = initSeriesKey2PaintMap(xyPlot);

                return chart;
        }

        /**
         * Map that stores the Paint of each series (key: series key, value: Paint)
         * @param xyPlot
         * @return map of series key to paint
         */
        private Map initSeriesKey2PaintMap(XYPlot xyPlot)
        {
                Map seriesKey2PaintMap = new HashMap();
                TimeSeriesCollection dataset = (TimeSeriesCollection) xyPlot.getDataset();
                for (int i = 0, seriesCount = dataset.getSeriesCount(); i < seriesCount; i++)
                {
                        TimeSeries ts = dataset.getSeries(i);
                        // Reads the paint per series index, so the map stays right only while the
                        // dataset order matches the one at build time.
                        Paint paint = xyPlot.getRendererForDataset(xyPlot.getDataset()).getSeriesPaint(i);
                        seriesKey2PaintMap.put(ts.getKey(), paint);
                }
                return seriesKey2PaintMap;
        }

        public Map getSeriesKey2PaintMap()
        {
                return _seriesKey2PaintMap;
        }

        public JFreeChart getChart()
        {
                return _chart;
        }

        public boolean isStopped()
        {
                return _isStopped;
        }

        public void setStopped(boolean isStopped)
        {
                this._isStopped = isStopped;
        }

}
