package com.fenbetix.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A table of agent counts, one AgentStatusRow a network.
 */
public class SimulatorTableModel extends AbstractTableModel {
	/**
	 * The column order here must match the indexes AgentStatusRow.get answers to.
	 */
	static final String[] COLUMNS = { "Network", "Agents", "Started", "Paused", "Stopped", "Errors" };
	final ArrayList<AgentStatusRow> rows = new ArrayList<AgentStatusRow>();

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		// Each row gives its value by column index, in COLUMNS order.
		return rows.get(row).get(column);
	}
}
