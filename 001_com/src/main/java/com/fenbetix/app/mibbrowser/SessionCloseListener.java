/*
 * Close-operation handler that calls endAllSessions on the TableView it was given whenever the
 * close operation fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;

class SessionCloseListener implements com.fenbetix.util.CloseOperationListener
{
	public void closeOperation(MouseEvent e)
	{
		this.tableView.endAllSessions();
	}

	final TableView tableView;

	SessionCloseListener(TableView tableView)
	{
		this.tableView = tableView;
	}
}
