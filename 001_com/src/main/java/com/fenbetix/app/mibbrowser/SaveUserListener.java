/*
 * Save handler for SnmpV3Dialog. An empty username shows an error and keeps the dialog open.
 * Otherwise it writes user, auth, privacy and security level into _trapProp, marks the result OK
 * and disposes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveUserListener implements ActionListener
{
	final SnmpV3Dialog dialog;
	SaveUserListener(SnmpV3Dialog snmpV3Dialog){
		super();
		dialog=snmpV3Dialog;
	}
	public void actionPerformed(ActionEvent e)
	{
		int guard = AppFlags.flag;
		SnmpV3Dialog window = dialog;
		if(guard == 0)
		{
		if(window._username.getText().equals("")){
			JOptionPane.showMessageDialog(dialog, "Username is required.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		else 
		{

		window = dialog;
		// _isChanged takes whatever set reports. The password fields give char arrays, which are
		// turned into Strings here.
		dialog._isChanged = dialog._trapProp.set(
			dialog._username.getText(), "",
			dialog._auth.getSelectedItem().toString(), new String(dialog._authPasswd.getPassword()),
			dialog._priv.getSelectedItem().toString(), new String(dialog._privPasswd.getPassword()),
			dialog._securityLevel.getSelectedItem().toString());
		dialog._isOk = true;

		}
		
		}
		window.dispose();
	}
}
