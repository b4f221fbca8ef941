/*
 * Forwards each row or column selection change in the poll table to the view's updateDetails
 * through PollTableView's static accessor.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

	final PollTableView tableView;

	TableSelectionListener(PollTableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		PollTableView.accessUpdateDetails(this.tableView);
	}
}
