/*
 * Plots each interface's output error percent from the IfTrafficMonitor on a time series chart,
 * and stops itself once the collector reports that value as unavailable. Updates for interfaces
 * with no visible series are dropped.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

/**
 * Output error percent
 *
 */
public class OutputErrorChartPanel extends TimeSeriesChartPanel
{
        private IfTrafficMonitor _collector;

        public OutputErrorChartPanel(String title, IfTrafficMonitor collector)
        {
                super(title, collector);
                _collector = collector;
        }

        /**
         * update outputErrorChartpanel time series dataset
         * @param ifIndex interface index
         * @param currentTime Current timestamp
         * @param value Data to be draw in chart
         */
        @Override
        public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value)
        {
                // Once stopped, later updates return here, so the dialog below appears at most
                // once until setStopped(false) is called.
                if (isStopped())
                {
                        return;
                }
                // -1 means the value can't be obtained
                if (_collector.getOutputErrorPercent(ifIndex) == -1.0)
                {
                        // The modal dialog blocks the calling thread until closed, and only then
                        // is the panel marked stopped.
                        JOptionPane.showMessageDialog(this, MibBrowserUtil
                                .getString("hrNumberOutputError", "Can't get the number of non-unicast packets\ndelivered to a higher-layer protocol."));
                        this.setStopped(true);
                        return;
                }
                TimeSeries ts = getTimeSeries(ifIndex);
                // Null for interfaces that were down or in error when the dataset was built, or
                // that were removed from the map since.
                if (ts == null)
                {
                        return;

                }
                // The plotted value is read from the collector again rather than taken from the
                // value argument.
                ts.add(currentTime, _collector.getOutputErrorPercent(ifIndex));
        }

}
