/*
 * Swing panel wrapping a JFreeChart time-series chart with one series per row in the given list,
 * each keyed by the row's agent IP and capped at MonitorChartPanel.MAX_DATA_COUNT items. The chart
 * draws through ItemShapeRenderer, which is given this panel, and the static accessors expose the
 * chart, dataset and two point shapes to package code. Points arrive through update, which drops
 * them while paused and otherwise appends to the first series.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.ShapeUtilities;

class WatchChart extends JPanel
{
	/**
	 * A 5 by 5 circle offset by -2.5 so it is centred on the data point.
	 */
	private static final Shape NORMAL_SHAPE
		= new Ellipse2D.Float(-2.5f, -2.5f, 5, 5);
	private static final Shape UNAVAILABLE_SHAPE
		= ShapeUtilities.createDiamond(3);

	/**
	 * One paint per series, read from the renderer after it is created in createChart.
	 */
	private Paint[] _itemPaints;

	private String _name;
	private TimeSeriesCollection _dataset;
	private JFreeChart _chart;
	private ChartPanel _panel;

	private boolean _isPaused;

	public WatchChart(String name, List perfList)
	{
		super(new BorderLayout());
		_name = name;
		_dataset = new TimeSeriesCollection();

		int len = perfList.size();
		TimeSeries[] tmpSeries = new TimeSeries[len];

		String[] labels = new String[len];

		for (int i = 0; i < len; i++)
		{
			labels[i] = ((WatchTableRow)perfList.get(i)).getAgentIP();
			tmpSeries[i] = new TimeSeries(labels[i], Millisecond.class);
			// Once a series holds more than this many items, TimeSeries removes the oldest ones.
			tmpSeries[i].setMaximumItemCount(MonitorChartPanel.MAX_DATA_COUNT);
			_dataset.addSeries(tmpSeries[i]);
		}

		_chart = createChart(_dataset);
		_panel = new ChartPanel(_chart, true);

		_panel.setBackground(Color.GREEN);
		add(_panel);
	}

	private JFreeChart createChart(XYDataset dataset)
	{
		JFreeChart chart = ChartFactory.createTimeSeriesChart(_name, "Time",
			"Value", dataset, true, true, false);
		// The chart is built with a legend and tooltips enabled, then the legend is removed.
		chart.removeLegend();
		chart.setBackgroundPaint(getBackground());

		XYPlot plot = chart.getXYPlot();
		NumberAxis valueAxis = new NumberAxis("Value");
		// A fresh value axis whose auto range need not include zero, so values such as 950 to 1010
		// fill the plot instead of being squeezed near the top.
		valueAxis.setAutoRangeIncludesZero(false);

		plot.setRangeAxis(valueAxis);

		plot.setBackgroundPaint(Color.DARK_GRAY);
		plot.setDomainGridlinePaint(Color.GREEN);
		plot.setRangeGridlinePaint(Color.GREEN);

		ItemShapeRenderer render = new ItemShapeRenderer(this);
		plot.setRenderer(render);

		_itemPaints = new Paint[dataset.getSeriesCount()];
		for (int i = 0; i < _itemPaints.length; i++)
		{
			_itemPaints[i] = render.getSeriesPaint(i);
		}

		return chart;
	}

	public TimeSeriesCollection getDataset()
	{
		return _dataset;
	}

	public JFreeChart getChart()
	{
		return _chart;
	}

	public ChartPanel getChartPanel()
	{
		return _panel;
	}

	public Paint[] getItemPaints()
	{
		return _itemPaints;
	}

	public void update(String name, RegularTimePeriod period, ChartDataItem point)
	{
		if (_isPaused)
		{
			return;
		}

		// The name argument is ignored; ChartDataItem is added as the Number value, and adding a
		// Millisecond already in the series makes TimeSeries throw SeriesException.
		_dataset.getSeries(0).add(period, point);
	}

	/**
	 * While paused, update discards incoming points rather than queuing them.
	 */
	public void setPaused(boolean isPaused)
	{
		_isPaused = isPaused;
	}

	static JFreeChart chartOf(WatchChart chart)
	{
		return chart._chart;
	}

	static TimeSeriesCollection datasetOf(WatchChart chart)
	{
		return chart._dataset;
	}

	static Shape unavailableShape()
	{
		return UNAVAILABLE_SHAPE;
	}

	static Shape normalShape()
	{
		return NORMAL_SHAPE;
	}
}
