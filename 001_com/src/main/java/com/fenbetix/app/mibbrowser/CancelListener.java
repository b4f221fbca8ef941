/*
 * Action listener that disposes the window passed to its constructor whenever any action event
 * arrives, such as a button press.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	public void actionPerformed(ActionEvent ev)
	{
		this.optionsDialog.dispose();
	}

	final java.awt.Window optionsDialog;

	CancelListener(java.awt.Window optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}
}
