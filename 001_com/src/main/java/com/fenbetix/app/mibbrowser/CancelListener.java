package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	public void actionPerformed(ActionEvent ev)
	{
		// Closes the dialog without reading any of its fields.
		this.optionsDialog.dispose();
	}

	final OptionsDialog optionsDialog;

	CancelListener(OptionsDialog optionsDialog)
	{
		this.optionsDialog = optionsDialog;
	}
}
