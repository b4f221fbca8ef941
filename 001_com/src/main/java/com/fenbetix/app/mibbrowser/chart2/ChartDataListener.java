package com.fenbetix.app.mibbrowser.chart2;

import org.jfree.data.time.Millisecond;

/**
 * Receives each traffic sample of a port: the chart update thread calls it with the port's
 * ifIndex and the sample time.
 */
public interface ChartDataListener {
    /**
     * snmpIfIndex is the port key, the same Integer a PortCheckBox carries.
     */
    public void updateXYChartData(Integer snmpIfIndex, Millisecond time);
}
