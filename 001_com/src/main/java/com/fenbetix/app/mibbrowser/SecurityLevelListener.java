/*
 * On each action, reads the selected index of the dialog's _secLevels and passes it, with the
 * dialog, to AgentPropertiesDialog.setSecurityLevel.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityLevelListener implements ActionListener
{
	final AgentPropertiesDialog dialog;

	SecurityLevelListener(AgentPropertiesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int selection = this.dialog._secLevels.getSelectedIndex();
		AgentPropertiesDialog.setSecurityLevel(dialog, selection);
	}
}
