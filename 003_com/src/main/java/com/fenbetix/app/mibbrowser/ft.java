/*
 * Table model with one row per variable name of an rs chart: a visibility checkbox, the name, and
 * the current, maximum, minimum, average and total of the values passed to update. The statistics
 * arrays are sized from the list once in the constructor, so the list must keep that size
 * afterwards. initData resets the statistics, and ticking or clearing a checkbox adds or removes
 * that variable's TimeSeries in the chart's dataset.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.time.TimeSeries;

class ft extends AbstractTableModel {
    private static final String[] COLUMNS = {MibBrowserUtil.getString("Visible"),
            MibBrowserUtil.getString("Variable"),
            MibBrowserUtil.getString("Current"),
            MibBrowserUtil.getString("Max"),
            MibBrowserUtil.getString("Min"),
            MibBrowserUtil.getString("Average"),
            MibBrowserUtil.getString("Total")};

    /**
     * Uses the US locale, no grouping and at most three fraction digits, so formatted numbers have
     * a dot and no separators, which the new Double(...) conversions for average and total rely
     * on.
     */
    private static final NumberFormat doubleFormat;

    private List _varName;
    private rs _chart;
    private Boolean[] _visible;
    private double[] _lastValue;
    private double[] _max;
    private double[] _min;
    private double[] _total;
    private int[] _valuesCount;
    private double[] _average;

    static {
        doubleFormat = NumberFormat.getNumberInstance(Locale.US);
        doubleFormat.setMaximumFractionDigits(3);
        doubleFormat.setGroupingUsed(false);
    }

    public ft(List varNames, rs chart) {
        _varName = varNames;
        int len = _varName.size();
        _visible = new Boolean[len];
        _lastValue = new double[len];
        _max = new double[len];
        _min = new double[len];
        _total = new double[len];
        _valuesCount = new int[len];
        _average = new double[len];

        this._chart = chart;

        initVisible();
        initData();
    }


    private void initVisible() {
        for (int i = 0; i < _varName.size(); i++) {
            _visible[i] = Boolean.TRUE;
        }
    }

    public void initData() {
        for (int i = 0; i < _varName.size(); i++) {
            _lastValue[i] = Double.NaN;
            // Max and min start at the opposite infinities so the first value passed to update
            // replaces both.
            _max[i] = Double.NEGATIVE_INFINITY;
            _min[i] = Double.POSITIVE_INFINITY;
            _total[i] = 0.0;
            _valuesCount[i] = 0;
            _average[i] = 0.0;
        }
    }

    public String getColumnName(int i) {
        return COLUMNS[i];
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public int getRowCount() {
        return _varName.size();
    }

    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return (Object) _visible[row];
            case 1:
                return _varName.get(row).toString();
            case 2:
                return doubleFormat.format(_lastValue[row]);
            case 3:
                return doubleFormat.format(_max[row]);
            case 4:
                return doubleFormat.format(_min[row]);
            case 5:
                // Average and total are formatted and then parsed back, which rounds them to three
                // decimals but keeps them as Double; for example, 2.34567 becomes 2.346.
                return new Double(doubleFormat.format(_average[row]));
            case 6:
                return new Double(doubleFormat.format(_total[row]));
        }
        return new Double(0.0);
    }

    public void setValueAt(Object oValue, int row, int column) {
        if (column == 0) {
            Boolean visible = (Boolean) oValue;
            // Setting the same value again returns early, so this method does not add a series to
            // the dataset, or remove one from it, twice.
            if (_visible[row].booleanValue() == visible.booleanValue())
                return;
            _visible[row] = (Boolean) oValue;

            TimeSeries _s = _chart.getTimeSeries(_varName.get(row).toString());
            if (_visible[row]) _chart.getDataset().addSeries(_s);
            else _chart.getDataset().removeSeries(_s);
        }
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    /**
     * Unknown names are ignored. Every value counts toward max, min, total and average, but only
     * newData changes the current value. For example, values 4 and 10 give count 2, max 10, min 4,
     * total 14 and average 7.
     */
    public void update(String var, double val, boolean newData) {
        int index = index(var);
        if (index == -1) return;
        _valuesCount[index]++;
        if (newData) _lastValue[index] = val;
        if (val > _max[index])
            _max[index] = val;
        if (val < _min[index])
            _min[index] = val;
        _total[index] = _total[index] + val;
        _average[index] = _total[index] / _valuesCount[index];
    }

    /**
     * Linear search comparing each name's toString with s; returns the first match, or -1.
     */
    private int index(String s) {
        for (int i = 0; i < _varName.size(); i++) {
            if (_varName.get(i).toString().equals(s))
                return i;
        }
        return -1;
    }

    public List getVarNames() {
        return _varName;
    }
}
