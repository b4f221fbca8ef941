/*
 * A panel that wraps a JFreeChart time-series chart with one TimeSeries per list entry, each keyed
 * by the entry's agent IP and holding Millisecond periods. createChart sets up the plot, installs
 * an sc renderer built with this panel, and records the renderer's per-series paints. update
 * appends to the first series unless the panel is paused. The static accessors give the package
 * access to the chart, the dataset and the two marker shapes.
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

class nc extends JPanel
{
  /**
   * A 5×5 circle centred on the data point, since the offsets are −2.5 on each axis; the second
   * shape is a diamond of size 3.
   */
  private static final Shape NORMAL_SHAPE = 
    new Ellipse2D.Float(-2.5F, -2.5F, 5.0F, 5.0F);
  private static final Shape UNAVAILABLE_SHAPE = ShapeUtilities.createDiamond(3.0F);

  private String _name;
  private TimeSeriesCollection _dataset;
  private JFreeChart _chart;
  private ChartPanel _panel;
  private boolean _isPaused;
  private Paint[] _itemPaints;

  public nc(String name, List singlePerformanceList)
  {
    super(new BorderLayout());
    _name = name;
    _dataset = new TimeSeriesCollection();
    TimeSeries[] series = new TimeSeries[singlePerformanceList.size()];
    String[] key = new String[series.length];
    for (int i = 0; i < series.length; i++) {
      key[i] = ((yb)singlePerformanceList.get(i)).getAgentIP();
      series[i] = new TimeSeries(key[i], Millisecond.class);

      // Once a series holds 50000 items, JFreeChart drops the oldest item on each add, so a live
      // feed keeps a sliding window.
      series[i].setMaximumItemCount(50000);
      _dataset.addSeries(series[i]);
    }

    _chart = createChart(_dataset);
    _panel = new ChartPanel(_chart, true);
    _panel.setBackground(Color.GREEN);
    add(_panel);
  }

  private JFreeChart createChart(XYDataset dataset)
  {
    JFreeChart chart = ChartFactory.createTimeSeriesChart(_name, "Time", "Value", dataset, true, true, false);

    // The legend is removed, and the range axis is replaced with one that does not force zero into
    // view, so values such as 950 to 1000 fill the plot height.
    chart.removeLegend();

    chart.setBackgroundPaint(getBackground());

    XYPlot plot = chart.getXYPlot();
    NumberAxis axis = new NumberAxis("Value");
    axis.setAutoRangeIncludesZero(false);
    plot.setRangeAxis(axis);
    plot.setBackgroundPaint(Color.DARK_GRAY);
    plot.setDomainGridlinePaint(Color.GREEN);
    plot.setRangeGridlinePaint(Color.GREEN);

    sc renderer = new sc(this, null);
    plot.setRenderer(renderer);

    // The paints are read from the renderer after it is created, one per series in the dataset.
    _itemPaints = new Paint[dataset.getSeriesCount()];
    for (int i = 0; i < _itemPaints.length; i++) {
      _itemPaints[i] = renderer.getSeriesPaint(i);
    }

    return chart;
  }

  public TimeSeriesCollection getDataset() {
    return _dataset;
  }

  public JFreeChart getChart() {
    return _chart;
  }

  public ChartPanel getChartPanel() {
    return _panel;
  }

  public Paint[] getItemPaints() {
    return _itemPaints;
  }

  /**
   * The key argument is not used: every item goes into series 0, and items are silently dropped
   * while paused.
   */
  public void update(String key, RegularTimePeriod time, a item) {
    if (_isPaused) return;
    _dataset.getSeries(0).add(time, item);
  }

  public void setPaused(boolean isPaused)
  {
    _isPaused = isPaused;
  }

  // Package-level accessors
  static JFreeChart a(nc panel) {
    return panel._chart;
  }

  static TimeSeriesCollection b(nc panel) {
    return panel._dataset;
  }

  static Shape a() {
    return UNAVAILABLE_SHAPE;
  }

  static Shape b() {
    return NORMAL_SHAPE;
  }
}
