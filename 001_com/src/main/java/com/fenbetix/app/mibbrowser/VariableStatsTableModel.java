/*
 * Table model that holds running statistics for a fixed list of chart variables, with one row per
 * variable, and ties each row's Visible checkbox to a time chart. The values for each variable
 * live in parallel arrays indexed like the name list. update finds a name and folds a new sample
 * into those arrays, and getValueAt formats them for display. Toggling Visible adds the variable's
 * TimeSeries to the chart dataset or removes it. initData can be called again to reset the
 * statistics.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.time.TimeSeries;

class VariableStatsTableModel extends AbstractTableModel {
	private static final String[] COLUMNS = { MibBrowserUtil.getString("Visible"),
	MibBrowserUtil.getString("Variable"),
	MibBrowserUtil.getString("Current"), MibBrowserUtil.getString("Max"),
	MibBrowserUtil.getString("Min"), MibBrowserUtil.getString("Average"),
	MibBrowserUtil.getString("Total") };

	/**
	 * Uses the US locale, at most three decimals and no grouping, so 1234.56789 prints as
	 * 1234.568. This plain form lets columns 5 and 6 parse the text back into a Double.
	 */
	private static final NumberFormat doubleFormat;
	static {
		doubleFormat = NumberFormat.getNumberInstance(Locale.US);
		doubleFormat.setMaximumFractionDigits(3);
		doubleFormat.setGroupingUsed(false);
	}
	private TimeSeriesChartPanel _chart;

	private Boolean[] _visible;

	private List _varName;

	private double[] _lastValue;

	private double[] _max;

	private double[] _min;

	private double[] _total;

	private int[] _valuesCount;

	private double[] _average;

	/**
	 * The arrays are sized once from the list, so names must not be added to the list afterwards.
	 */
	public VariableStatsTableModel(List varNames,
			TimeSeriesChartPanel chart) {
		this._varName = varNames;
		int i = varNames.size();
		this._visible = new Boolean[i];
		this._lastValue = new double[i];
		this._max = new double[i];
		this._min = new double[i];
		this._total = new double[i];
		this._valuesCount = new int[i];
		this._average = new double[i];
		this._chart = chart;
		initVisible();
		initData();
	}

	private void initVisible() {
		int i = AppFlags.flag;
		for (int j = 0; j < this._varName.size(); ++j) {
			this._visible[j] = Boolean.TRUE;
			if (i != 0)
				break;
		}
	}

	public void initData() {
		int i = AppFlags.flag;
		for (int j = 0; j < this._varName.size(); ++j) {
			// Current starts as NaN, max at negative infinity and min at positive infinity, so the
			// first sample becomes both the max and the min.
			this._lastValue[j] = (0.0D / 0.0D);
			this._max[j] = (-1.0D / 0.0D);
			this._min[j] = (1.0D / 0.0D);
			this._total[j] = 0.0D;
			this._valuesCount[j] = 0;
			this._average[j] = 0.0D;
			if (i != 0)
				break;
		}
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public int getRowCount() {
		return this._varName.size();
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0:
			return this._visible[row];
		case 1:
			return this._varName.get(row).toString();
		case 2:
			return doubleFormat.format(this._lastValue[row]);
		case 3:
			return doubleFormat.format(this._max[row]);
		case 4:
			return doubleFormat.format(this._min[row]);
		case 5:
			// Average and Total come back as Doubles rounded to three decimals by formatting and
			// reparsing, while Current, Max and Min stay as formatted strings.
			return new Double(doubleFormat.format(this._average[row]));
		case 6:
			return new Double(doubleFormat.format(this._total[row]));
		}
		return new Double(0.0D);
	}

	public void setValueAt(Object value, int row, int column) {
		int i = AppFlags.flag;
		if (column == 0) {
			Boolean visible = (Boolean) value;
			// An unchanged value returns early, so this method never adds or removes the same
			// series twice in a row.
			if (this._visible[row].booleanValue() == visible
					.booleanValue())
				return;
			this._visible[row] = ((Boolean) value);
			TimeSeries timeSeries = this._chart.getTimeSeries(this._varName
					.get(row).toString());
			if (this._visible[row].booleanValue())
				this._chart.getDataset().addSeries(timeSeries);
			else
				this._chart.getDataset().removeSeries(timeSeries);
		}
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	public Class getColumnClass(int column) {
		return ((column == 0) ? Boolean.class : super.getColumnClass(column));
	}

	/**
	 * Samples for unknown names are ignored. With updateLastValue false, a sample still counts
	 * toward max, min, total and average, but Current keeps its old value. Example: samples 4 then
	 * 10 give a count of 2, max 10, min 4, total 14 and average 7.
	 */
	public void update(String varName, double value,
			boolean updateLastValue) {
		int i = AppFlags.flag;
		int j = index(varName);
		if (j == -1)
			return;
		this._valuesCount[j] += 1;
		if (updateLastValue)
			this._lastValue[j] = value;
		if (value > this._max[j])
			this._max[j] = value;
		if (value < this._min[j])
			this._min[j] = value;
		this._total[j] += value;
		this._average[j] = (this._total[j] / this._valuesCount[j]);
	}

	/**
	 * Linear search that compares each entry's toString with the name. If names repeat, the first
	 * match wins; -1 means no match.
	 */
	private int index(String varName) {
		int i = AppFlags.flag;
		for (int j = 0; j < this._varName.size(); ++j) {
			String str = this._varName.get(j).toString();
			if (str.equals(varName) && i == 0)
				return j;
			if (i != 0)
				break;
		}
		return -1;
	}

	/**
	 * Returns the list the model was built with, not a copy.
	 */
	public List getVarNames() {
		return this._varName;
	}
}
