package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Despite its name, it listens to list selection changes and refreshes the table view's detail
 * display.
 */
class TreeSelectionHandler implements ListSelectionListener {
	final TableView tableView;
	TreeSelectionHandler(TableView tableView) {
		this.tableView = tableView;
	}
	public void valueChanged(ListSelectionEvent e) {
		TableView.invokeUpdateDetails(tableView);
	}
}
