package com.grid;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import com.grid.util.UiUtils;

/**
 * DefaultTableModel whose rows can be sorted by one column; the sorted column and direction are
 * kept for the table's sort header.
 */
public class BaseTableModel extends DefaultTableModel implements SortableTableModel {
	protected boolean _isAscending = true;
	/**
	 * -1 means no column has been sorted yet.
	 */
	protected int _column = -1;

	public BaseTableModel() {
		super();
	}

	public BaseTableModel(int rows, int cols) {
		super(rows, cols);
	}

	public BaseTableModel(Vector columnNames, int rows) {
		super(columnNames, rows);
	}

	public BaseTableModel(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public BaseTableModel(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public boolean isSortable(int column) {
		return true;
	}

	/**
	 * Sorts the rows in place by the cell values of the column, null cells first when ascending.
	 */
	public void setSortByColumn(final int column, final boolean ascending) {
		// Sorts the raw dataVector in place, so no per-row events are fired. The sort is stable,
		// so rows with equal cells keep their previous order.
		Collections.sort(dataVector, new Comparator() {
			public int compare(Object a, Object b) {
				// Every row must be a Vector with more than column cells; for descending order the
				// comparison is negated.
				int c = UiUtils.COMPARATOR.compare(((Vector)a).get(column), ((Vector)b).get(column));
				return ascending ? c : -c;
			}
		});
		_isAscending = ascending;
		_column = column;
		// One full data-changed event follows, because rows moved without any row events.
		fireTableDataChanged();
	}

	public boolean isAscending() {
		return _isAscending;
	}

	public int getSortedColumnIndex() {
		return _column;
	}
}
