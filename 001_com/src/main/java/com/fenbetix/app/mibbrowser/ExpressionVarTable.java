/*
 * Table that keeps a reference to its ExpressionDialog and reports every cell as non-editable, so
 * users can view rows but not type into them.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ExpressionVarTable extends JTable {
	final ExpressionDialog dialog;
	ExpressionVarTable(ExpressionDialog dialog, TableModel model) {
		super(model);
		this.dialog = dialog;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
