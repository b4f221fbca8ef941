/*
 * Switches the SNMP request dialog to mode 1 when its action fires, after passing false to
 * SnmpRequestDialog.setFieldsEnabled.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManualModeListener implements ActionListener 
{
	final SnmpRequestDialog dialog;
	ManualModeListener(SnmpRequestDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		SnmpRequestDialog.setFieldsEnabled(dialog,false);
		dialog._operationMode = 1;
	}
}
