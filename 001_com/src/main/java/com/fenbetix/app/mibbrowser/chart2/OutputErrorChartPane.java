package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.util.Map;

/**
 * Port panel of the output error percentage: a pie per port and a time series of all ports.
 */
public class OutputErrorChartPane extends AbstractPortPanel
{
	private IfTrafficMonitor _collector;

	/**
	 * The time series alone, for the switch port view.
	 */
	public OutputErrorChartPane(IfTrafficMonitor collector)
	{
		super(collector);
		_collector = collector;
	}

	public OutputErrorChartPane(Map checkerPaneMap, IfTrafficMonitor collector)
	{
		super(checkerPaneMap, collector);
		_collector = collector;
	}

	/**
	 * Builds a new container on each call; its curve plots the output error values under this
	 * pane's title.
	 */
	public AbstractTimeSeriesContainer getPortCurvePane(IfTrafficMonitor collector)
	{
		return new AbstractTimeSeriesContainer(getTitle(), collector)
		{
			protected void addTimeSeriesChartPane(IfTrafficMonitor c)
			{
				add(new OutputErrorChartPanel(getTitle(), c), BorderLayout.CENTER);
			}
		};
	}

	protected double getResult(Integer ifIndex)
	{
		// The value of one port's pie, looked up by ifIndex.
		return _collector.getOutputErrorPercent(ifIndex);
	}

	protected String getTitle()
	{
		return MibBrowserUtil.getString("OutputErrorTitle", "Output Error Percentage");
	}
}
