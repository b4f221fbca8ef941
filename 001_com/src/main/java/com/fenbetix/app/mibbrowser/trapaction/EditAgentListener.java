/*
 * Opens an AgentPropertiesDialog over the SNMP request dialog to edit its agent settings, and
 * keeps the result only when the user confirms.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditAgentListener implements ActionListener {
	final SnmpRequestDialog dialog;

	EditAgentListener(SnmpRequestDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Copies the typed IP into the existing properties first so the editor starts from it;
		// with no properties yet, the editor receives null.
		if (dialog._agentProperties != null) {
			dialog._agentProperties.setIPAddress(SnmpRequestDialog
					.getIpField(dialog).getText());

		}

		AgentPropertiesDialog agentDialog =
		        new AgentPropertiesDialog(dialog,
		                true,
				true,
				dialog._agentProperties);
		Flags
				.centerOnScreen(agentDialog);
		agentDialog.setVisible(true);
		// On cancel the previous _agentProperties stay unchanged.
		if (!agentDialog.isOk())
			return;
		dialog._agentProperties = agentDialog.getAgentProp();

	}
}
