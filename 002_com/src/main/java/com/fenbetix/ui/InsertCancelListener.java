/*
 * Passes each Cancel action to AgentInsertDialog.accessCancel with the dialog captured at
 * construction, ignoring the event itself.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertCancelListener implements ActionListener {
	final AgentInsertDialog dialog;
	
	InsertCancelListener(AgentInsertDialog agentInsertDialog) {
		dialog = agentInsertDialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		AgentInsertDialog.accessCancel(dialog);
	}
}
