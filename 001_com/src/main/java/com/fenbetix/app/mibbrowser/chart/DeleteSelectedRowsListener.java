/*
 * Deletes every row selected in the dialog's custom table from its table model when the action
 * fires.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteSelectedRowsListener implements ActionListener
{
	final CiscoSettingsDialog dialog;

	DeleteSelectedRowsListener(CiscoSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// With rows 2 and 5 selected, the deletes hit index 2 and then 4, which by then holds the
		// old row 5.
		int[] selectedRows= CiscoSettingsDialog.getCustomTable(this.dialog).getSelectedRows();
		for (int i= 0, length= selectedRows.length; i < length; i++)
		{
			// each deletion shifts the following rows up by one
			CiscoSettingsDialog.getTableModel(this.dialog).delete(selectedRows[i]-i);
		}

	}
}
