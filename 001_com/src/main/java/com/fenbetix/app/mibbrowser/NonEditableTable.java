/*
 * JTable over a supplied model that reports every cell as non-editable, so rows can be viewed and
 * selected but never edited.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class NonEditableTable extends JTable {
	final AgentDialog owner;

	NonEditableTable(AgentDialog agentDialog, TableModel tableModel) {
		super(tableModel);
		this.owner = agentDialog;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
