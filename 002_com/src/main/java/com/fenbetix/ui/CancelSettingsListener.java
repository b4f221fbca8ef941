package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of the agent settings dialog: drops the edits and closes it.
 */
class CancelSettingsListener implements ActionListener {
	final AgentSettingsDialog owner;

	CancelSettingsListener(AgentSettingsDialog owner) {
		this.owner = owner;
	}

	/**
	 * Runs the dialog's cancel on every action, whatever the event source.
	 */
	public void actionPerformed(ActionEvent ae) {
		AgentSettingsDialog.invokeCancel(owner);
	}
}
