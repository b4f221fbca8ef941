/*
 * Action listener that disposes the poll settings dialog it was given whenever its action fires.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener
	implements ActionListener
{
	final PollSettingsDialog dialog;

	CloseDialogListener(PollSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent ie)
	{
		dialog.dispose();
	}

}
