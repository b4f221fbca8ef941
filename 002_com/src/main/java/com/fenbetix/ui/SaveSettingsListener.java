/*
 * Routes an action event to the agent settings dialog's invokeSave, so the dialog performs its own
 * save.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener {
	final AgentSettingsDialog owner;

	SaveSettingsListener(AgentSettingsDialog owner) {
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent ae) {
		AgentSettingsDialog.invokeSave(owner);
	}
}
