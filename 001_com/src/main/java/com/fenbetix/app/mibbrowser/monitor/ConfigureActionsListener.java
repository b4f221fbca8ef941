/*
 * Opens an ActionsDialog over the watch item dialog and hands it that dialog's _actions for
 * editing.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureActionsListener implements ActionListener {

	final WatchItemDialog dialog;
	
	ConfigureActionsListener(WatchItemDialog d) {
		dialog = d;
	}
	
	public void actionPerformed(ActionEvent event) {
		new ActionsDialog(dialog, dialog._actions).setVisible(true);
	}
}
