/*
 * Builds a per-port metric view: a time-series chart pane from the subclass, and, with the map
 * constructor, a scrollable area above it for the pie charts and the Select All and Clear All
 * buttons. Pie panes are looked up by ifIndex in the caller's map. updatePieDataset and
 * updateTimeSeriesData both take the value from the subclass's getResult and push it into the pie
 * or the curve pane, skipping ports the collector reports as down. The wait and update flags are
 * only stored here, for callers such as the tab listener to read and set.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.grid.MultiPaneBase;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Millisecond;

public abstract class AbstractPortPanel extends JPanel
{
	/**
	 * Keyed by ifIndex; every value read from it is cast to PortPieChartPane. The map constructor
	 * replaces this empty default with the caller's map, so the caller and this panel see the same
	 * entries.
	 */
	private Map _checker2ChartPaneMap = new HashMap();
	private AbstractTimeSeriesContainer _portCurveTabPane;
	private boolean _isUpdate = false;
	private boolean _isWaiting = false;
	private IfTrafficMonitor _collector;
	/**
	 * Created only in getMainPane, so it stays null with the single-argument constructor, and
	 * addPortPieChartComponent then has nowhere to put the chart.
	 */
	private JPanel _pieChartAndButtonPane;

	/**
	 * Builds only the curve pane, with no pie area and no buttons.
	 */
	public AbstractPortPanel(IfTrafficMonitor collector) {
		super(new BorderLayout());
		_collector = collector;
		// getPortCurvePane is abstract and runs from this constructor, before any subclass field
		// initialisers have run.
		add(getPortPane(), BorderLayout.CENTER);
	}

	public AbstractPortPanel(Map checkerPareMap, IfTrafficMonitor collector)
	{
		super(new BorderLayout());
		_checker2ChartPaneMap = checkerPareMap;
		_collector = collector;
		add(getMainPane(), BorderLayout.CENTER);
	}

	private JPanel getPortPane() {
		_portCurveTabPane = getPortCurvePane(_collector);
		return _portCurveTabPane;
	}

	private JPanel getMainPane()
	{
		MultiPaneBase splitPane = new MultiPaneBase(false);
		splitPane.setDividerSize(5);
		_pieChartAndButtonPane = new JPanel(new BorderLayout());

		_portCurveTabPane = getPortCurvePane(_collector);

		// The buttons take the east side of the pie area. The pie chart component is put in its
		// center later, through addPortPieChartComponent.
		_pieChartAndButtonPane.add(initPortButtonPane(), BorderLayout.EAST);
		JScrollPane jsp = new JScrollPane(_pieChartAndButtonPane);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		splitPane.addFirst(jsp, 4);
		splitPane.addLast(_portCurveTabPane, 6);

		return splitPane;
	}

	/**
	 * Needs the map constructor, because only getMainPane creates the pie area.
	 */
	protected void addPortPieChartComponent(JComponent jc) {
		_pieChartAndButtonPane.add(jc, BorderLayout.CENTER);
	}

	public abstract AbstractTimeSeriesContainer getPortCurvePane(IfTrafficMonitor collector);

	/**
	 * Zeros every pie in the map, then empties all time series in the curve pane.
	 */
	public void clearChartData()
	{
		Iterator iter = _checker2ChartPaneMap.values().iterator();
		while (iter.hasNext())
		{
			PortPieChartPane pcp = (PortPieChartPane) iter.next();
			PiePlot plot = (PiePlot) pcp.getChart().getPlot();
			DefaultPieDataset dataset = (DefaultPieDataset) plot.getDataset();
			// Holding the dataset's monitor keeps other code that locks the same dataset from
			// seeing a half-reset pie.
			synchronized (dataset) {
				// For a ticked port the label becomes "0.0", the value of String.valueOf(0.0D).
				resetPieChartDataset(pcp, dataset, String.valueOf(0.0D));
			}
		}
		clearAllSeries();
	}

	/**
	 * A dataset with no items stays empty. checkData leaves a down port's dataset that way, so its
	 * "down" message keeps showing. Otherwise the pie goes back to 0 used and 360 unused degrees.
	 * The label changes only when the box is ticked, and setResultLabeText ignores a null or empty
	 * result.
	 */
	public void resetPieChartDataset(PortPieChartPane pcp, DefaultPieDataset dataset, String result)
	{

		if (dataset.getItemCount() <= 0) {
			return;
		}
		dataset.setValue(PortPieChartPane.PIECHART_USED_SECTION, 0);
		dataset.setValue(PortPieChartPane.PIECHART_UNUSED_SECTION, 360D);
		if (pcp.isCheckBoxSelected()) {
			pcp.setResultLabeText(result);
		}
	}

	public void clearAllSeries() {
		_portCurveTabPane.clearAllTimeSeries();
	}

	private JPanel initPortButtonPane()
	{
		FormLayout layout = null;
		int column = 2;
		// Three columns by seven rows, with the buttons in the middle column on rows 2 and 4.
		layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		JPanel con = new JPanel();
		con.setLayout(layout);

		JButton selectAll = new JButton(MibBrowserUtil.getString("SelectAll", "Select All"));
		selectAll.addActionListener(new SelectAllPortsListener(this));
		JButton clearAll = new JButton(MibBrowserUtil.getString("ClearAll", "Clear All"));
		clearAll.addActionListener(new ClearAllPortsListener(this));

		CellConstraints cc = new CellConstraints();
		con.add(selectAll, cc.xy(column, 2));
		con.add(clearAll, cc.xy(column, 4));
		ClassPaths.addFillComponents(con, new int[]{1, 2, 3}, new int[]{1, 2, 3, 4, 5, 6, 7});

		return con;
	}

	/**
	 * Walks the component tree depth first and sets the check box of each PortPieChartPane it
	 * finds, without descending into that pane. Children that are not JComponents are skipped, and
	 * a null jc does nothing.
	 */
	private void modifyCheckBoxStatus(JComponent jc, boolean selected)
	{
		if (jc == null) {
			return;
		}
		for (int i = 0, n = jc.getComponentCount(); i < n; i++)
		{
			Component component = jc.getComponent(i);
			if ((component instanceof JComponent)) {
				if ((component instanceof PortPieChartPane)) {
					PortPieChartPane p = (PortPieChartPane) component;
					p.setCheckBoxStatus(selected);
				}
				else
				{
					modifyCheckBoxStatus((JComponent) component, selected);
				}
			}
		}
	}

	/**
	 * Ports rejected by checkData are left alone. A result of -1 is treated as "no value" and
	 * resets the pie. Any other result is a percent turned into degrees: 25 gives Used 90 and
	 * Unused 270, with the label "25.0 %".
	 */
	public void updatePieDataset(Integer ifIndex)
	{
		if (!checkData(ifIndex)) {
			return;
		}
		PortPieChartPane p = (PortPieChartPane) _checker2ChartPaneMap.get(ifIndex);
		PiePlot plot = (PiePlot) p.getChart().getPlot();

		double result = getResult(ifIndex);
		StringBuffer sb = new StringBuffer();
		DefaultPieDataset dataset = (DefaultPieDataset) plot.getDataset();
		if (result == -1.0D) {
			resetPieChartDataset(p, dataset, null);
			return;
		}

		dataset.setValue(PortPieChartPane.PIECHART_USED_SECTION, 360 * (result / 100));
		dataset.setValue(PortPieChartPane.PIECHART_UNUSED_SECTION, 360 - 360 * (result / 100));
		sb.append(formatResult(result)).append(" %");

		p.setResultLabeText(sb.toString());
	}

	protected abstract double getResult(Integer ifIndex);

	protected abstract String getTitle();

	/**
	 * Returns true only when the port has a pie, its box is ticked, and the collector does not
	 * report it as down. For a ticked port that is down it also sets the "down" message and
	 * empties the dataset, so the plot shows that message.
	 */
	protected boolean checkData(Integer ifIndex)
	{
		PortPieChartPane p = (PortPieChartPane) _checker2ChartPaneMap.get(ifIndex);
		if (p == null) {
			return false;
		}
		if (p.isCheckBoxSelected())
		{
			if (_collector.isDown(ifIndex)) {

				// port is down: show the "down" message instead of data
				PiePlot plot = (PiePlot) p.getChart().getPlot();

				if (plot != null) {
					plot.setNoDataMessage(MibBrowserUtil.getString("down"));
					p.setResultLabeText(null);
					clearPieDatasetValue(plot);
				}

				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Adds one point at recordTime for each call. Ports that are down or in error, and a port's
	 * first count, add nothing.
	 */
	public void updateTimeSeriesData(Integer ifIndex, Millisecond recordTime) {
		if ((_collector.isDown(ifIndex)) || (_collector.isWorkError(ifIndex))) {
			return;
		}
		if (_collector.isFirstCount(ifIndex)) {
			return;
		}

		double result = getResult(ifIndex);
		_portCurveTabPane.updateTimeSeriesDataset(ifIndex, recordTime, result);
	}

	public List getAllTimeSeiresPanes()
	{
		return _portCurveTabPane.getAllTimeSeriesPanes();
	}

	/**
	 * Fewer decimals are shown as values grow: 5.678 gives "5.68", 45.67 gives "45.7", and 123.9
	 * gives "123", because the int cast truncates rather than rounds.
	 */
	private String formatResult(double result)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		if (result >= 100.0D) {
			return String.valueOf((int) result);
		}
		if (result >= 10.0D) {
			df = new DecimalFormat("0.0");
		}

		return String.valueOf(df.format(result));
	}

	/**
	 * Removing every key leaves the dataset empty, which makes the plot draw its no-data message
	 * in place of sections.
	 */
	private void clearPieDatasetValue(PiePlot plot)
	{
		DefaultPieDataset pieDataset = (DefaultPieDataset) plot.getDataset();
		List<Comparable> keys = pieDataset.getKeys();
		for (Comparable cmpkey : keys) {
			if (pieDataset.getIndex(cmpkey) != -1) {
				pieDataset.remove(cmpkey);
			}
		}

	}

	/**
	 * Only stored here. PortTabChangeListener reads it to choose between the pause and continue
	 * states of the toolbar button.
	 */
	public void setWaitStatus(boolean isWaiting) {
		_isWaiting = isWaiting;
	}

	public boolean isWaiting() {
		return _isWaiting;
	}

	/**
	 * PortTabChangeListener sets this to true whenever the panel's tab is selected.
	 */
	public void setUpdateStatus(boolean isUpdate) {
		_isUpdate = isUpdate;
	}

	public boolean isStartUpdate() {
		return _isUpdate;
	}

	/**
	 * Lets other classes in the package run the private check box walk on any subtree, for a given
	 * panel.
	 */
	static void modifyCheckBoxesOf(AbstractPortPanel panel, JComponent jc, boolean selected) {
		panel.modifyCheckBoxStatus(jc, selected);
	}

	public static boolean guardFlag = false;
}
