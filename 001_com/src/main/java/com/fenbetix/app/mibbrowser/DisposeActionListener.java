/*
 * Closes the given AgentPropertiesDialog each time the action it is registered on fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {

	final AgentPropertiesDialog dialog;

	DisposeActionListener(AgentPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
