package com.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table whose selection is a set of single cells (TableSelectionModel) instead of whole rows or
 * columns; SelectionTableUI maps the mouse onto it.
 */
public class SelectableTable extends JTable {
	private TableSelectionModel _tableSelectionModel = new TableSelectionModel();

	public SelectableTable(TableModel model) {
		super(model);
		setUI(new SelectionTableUI());
	}

	public TableSelectionModel getTableSelectionModel() {
		return _tableSelectionModel;
	}

	@Override
	public boolean isCellSelected(int row, int column) {
		// The selection model is keyed by model column, so the view column is converted. The row
		// is passed as the view index.
		return _tableSelectionModel.isSelected(row, convertColumnIndexToModel(column));
	}
}
