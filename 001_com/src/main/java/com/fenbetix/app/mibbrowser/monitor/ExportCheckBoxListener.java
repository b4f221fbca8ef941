/*
 * Enables the dialog's Browse button exactly when the export checkbox is selected, reading both
 * through PollSettingsDialog's static accessors on each click.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportCheckBoxListener implements ActionListener
{
	final PollSettingsDialog dialog;
	
	ExportCheckBoxListener(final PollSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		PollSettingsDialog.getBrowseBtn(dialog).setEnabled(PollSettingsDialog.getSaveResult(dialog).isSelected());
	}
}
