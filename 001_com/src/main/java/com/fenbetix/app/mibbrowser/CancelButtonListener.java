/*
 * Disposes the given dialog when its button fires; the ConnectAction passed in is stored next to
 * it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CancelButtonListener implements ActionListener
{
	final  ConnectAction  owner;
	final JDialog dialog;
    CancelButtonListener( ConnectAction action,JDialog dialog)
    {
        owner = action;
        this.dialog = dialog;
    }
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
       
}
