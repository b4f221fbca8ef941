package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the table's row and column selection changes and refreshes the table view's cell
 * detail display.
 */
class CellDetailsSelectionListener implements ListSelectionListener {
	final TableView tableView;
	CellDetailsSelectionListener(TableView tableView) {
		this.tableView = tableView;
	}
	public void valueChanged(ListSelectionEvent e) {
		// Runs for every selection change, including adjusting events, since getValueIsAdjusting
		// is not checked.
		TableView.invokeUpdateDetails(tableView);
	}
}
