package com.fenbetix.app.mibbrowser.chart2;

/**
 * Time series chart of a utilization percentage per port; each new value is plotted as given.
 */
public class UtilizationChartPanel extends TimeSeriesChartPanel
{
        /**
         * Only passes its arguments on; TimeSeriesChartPanel does all the plotting.
         */
        public UtilizationChartPanel(String title, IfTrafficMonitor collector)
        {
                super(title, collector);
        }
}
