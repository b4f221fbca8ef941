/*
 * Switches the SNMP request dialog to mode 0 when its action fires, after passing true to
 * SnmpRequestDialog.enableFields.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoModeListener implements ActionListener 
{
	final SnmpRequestDialog dialog;
	AutoModeListener(SnmpRequestDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		SnmpRequestDialog.enableFields(dialog,true);
		dialog._operationMode = 0;
		
	}
}
