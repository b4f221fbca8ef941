package com.grid;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

/**
 * Cell selection of a SelectableTable: one row selection per model column, so any set of cells
 * can be selected.
 */
public class TableSelectionModel {
	private Vector _columns = new Vector();

	/**
	 * The row selection of the given model column, created when first asked for.
	 */
	public ListSelectionModel getListSelectionModelAt(int column) {
		// A column past the end creates models for every column up to it, so any non-negative
		// index works. A negative index makes Vector.get throw.
		while (_columns.size() <= column) {
			DefaultListSelectionModel model = new DefaultListSelectionModel();
			// Multiple-interval mode lets addSelection collect separate cells in one column.
			model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			_columns.add(model);
		}
		return (ListSelectionModel) _columns.get(column);
	}

	public boolean isSelected(int row, int column) {
		return getListSelectionModelAt(column).isSelectedIndex(row);
	}

	public void setSelection(int row, int column) {
		getListSelectionModelAt(column).setSelectionInterval(row, row);
	}

	public void addSelection(int row, int column) {
		getListSelectionModelAt(column).addSelectionInterval(row, row);
	}

	public void removeSelection(int row, int column) {
		getListSelectionModelAt(column).removeSelectionInterval(row, row);
	}

	/**
	 * Selects the rows from anchor to row in the column, keeping the anchor.
	 */
	public void setSelectionInterval(int anchor, int row, int column) {
		getListSelectionModelAt(column).setSelectionInterval(anchor, row);
	}

	public void clearSelection() {
		// Only columns asked for so far are cleared. The others hold no selection yet.
		for (int i = 0; i < _columns.size(); i++) {
			((ListSelectionModel) _columns.get(i)).clearSelection();
		}
	}
}
