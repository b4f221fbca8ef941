package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

/**
 * Port panel of the input utilization: a pie per port and a time series of all ports.
 */
public class InputUtilChartPane extends BandwidthChartPane
{
	/**
	 * The time series alone, for the switch port view.
	 */
	public InputUtilChartPane(IfTrafficMonitor collector)
	{
		super(collector);
	}

	public InputUtilChartPane(Map checkerPaneMap, IfTrafficMonitor collector)
	{
		super(checkerPaneMap, collector);
	}

	/**
	 * Only the value and the title differ from BandwidthChartPane; the inherited curve pane is a
	 * UtilizationChartPanel here too.
	 */
	protected double getResult(Integer ifIndex)
	{
		return _collector.getInputUtilizationPercent(ifIndex);
	}

	protected String getTitle()
	{
		return MibBrowserUtil.getString("InputUtilTitle", "Input Utilization");
	}
}
