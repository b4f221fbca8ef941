package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.util.Map;

/**
 * Port panel of the bandwidth utilization (the larger of input and output utilization): a pie per port and a time series of all ports.
 * The input and output utilization panes share its utilization curve pane and give their own value and title.
 */
public class BandwidthChartPane extends AbstractPortPanel
{
	/**
	 * Protected, so the input and output utilization subclasses read their own values from the
	 * same collector.
	 */
	protected IfTrafficMonitor _collector;

	/**
	 * The time series alone, for the switch port view.
	 */
	public BandwidthChartPane(IfTrafficMonitor collector)
	{
		super(collector);
		_collector = collector;
	}

	public BandwidthChartPane(Map checkerPaneMap, IfTrafficMonitor collector)
	{
		super(checkerPaneMap, collector);
		_collector = collector;
	}

	/**
	 * Builds a new container on each call. This pane and both utilization subclasses share this
	 * UtilizationChartPanel curve; the subclasses change only the value and the title.
	 */
	public AbstractTimeSeriesContainer getPortCurvePane(IfTrafficMonitor collector)
	{
		return new AbstractTimeSeriesContainer(getTitle(), collector)
		{
			protected void addTimeSeriesChartPane(IfTrafficMonitor c)
			{
				add(new UtilizationChartPanel(getTitle(), c), BorderLayout.CENTER);
			}
		};
	}

	protected double getResult(Integer ifIndex)
	{
		return _collector.getBandwidthPercent(ifIndex);
	}

	protected String getTitle()
	{
		return MibBrowserUtil.getString("BandwidthUtilTitle", "Bandwidth Utilization");
	}
}
