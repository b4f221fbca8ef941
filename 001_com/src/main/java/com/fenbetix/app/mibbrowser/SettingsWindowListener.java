/*
 * When the trap receiver settings window is closing, sets the general, SMTP and SNMP setting panel
 * fields of SettingsRegistry to null.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsWindowListener extends WindowAdapter {
	final TrapReceiverOptionsDialog owner;
	
	 SettingsWindowListener(TrapReceiverOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e)
     {
		SettingsRegistry._generalSettingPanel = null;
		SettingsRegistry._smtpSettingPanel = null;
		SettingsRegistry._snmpSettingPanel = null;
     }
	

}
