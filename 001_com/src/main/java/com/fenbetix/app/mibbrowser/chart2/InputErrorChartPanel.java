package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

/**
 * Input error percent
 *
 */
public class InputErrorChartPanel extends TimeSeriesChartPanel
{
        /**
         * Holds the same collector the superclass holds, for use in this class only.
         */
        private IfTrafficMonitor _collector;

        public InputErrorChartPanel(String title, IfTrafficMonitor collector)
        {
                super(title, collector);

                _collector = collector;
        }

        /**
         * update input Error Chart Panel Time Series Dataset.
         * @param ifIndex interface index
         * @param currentTime Current timestamp
         * @param value Data to be draw in chart
         */
        @Override
        public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value)
        {
                // Once stopped, points are no longer added until setStopped(false) is called.
                if (isStopped())
                {
                        return;
                }
                // -1 means the value can't be obtained
                if (_collector.getInputErrorPercent(ifIndex) == -1.0)
                {
                        // The dialog is modal and shown from whichever thread calls this method.
                        JOptionPane.showMessageDialog(this, MibBrowserUtil
                                .getString("hNumPktError", "Can't get the total number of packets that higher-level\nprotocols requested be transmitted to a non-unicast address, including\nthose that were discarded or not sent."));
                        // Stopping makes sure the dialog appears once, not on every later update.
                        this.setStopped(true);
                        return;
                }
                TimeSeries ts = getTimeSeries(ifIndex);
                if (ts == null)
                {
                        return;
                }
                // The passed value is ignored; the point is the collector's input error percent,
                // read again here.
                ts.add(currentTime, _collector.getInputErrorPercent(ifIndex));
        }
}
