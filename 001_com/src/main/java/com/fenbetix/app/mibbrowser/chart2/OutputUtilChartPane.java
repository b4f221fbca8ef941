package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

/**
 * Port panel of the output utilization: a pie per port and a time series of all ports.
 */
public class OutputUtilChartPane extends BandwidthChartPane
{
	/**
	 * The time series alone, for the switch port view.
	 */
	public OutputUtilChartPane(IfTrafficMonitor collector)
	{
		super(collector);
	}

	public OutputUtilChartPane(Map checkerPaneMap, IfTrafficMonitor collector)
	{
		super(checkerPaneMap, collector);
	}

	/**
	 * Only the value and the title differ from BandwidthChartPane; the inherited curve pane is a
	 * UtilizationChartPanel here too.
	 */
	protected double getResult(Integer ifIndex)
	{
		return _collector.getOutputUtilizationPercent(ifIndex);
	}

	protected String getTitle()
	{
		return MibBrowserUtil.getString("OutputUtilTitle", "Output Utilization");
	}
}
