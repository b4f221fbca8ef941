package com.fenbetix.app.mibbrowser.chart2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the port chart settings: closes the dialog.
 */
class CancelActionListener implements ActionListener
{
	final ChartSettingsDialog chartSettingsDialog;

	CancelActionListener(ChartSettingsDialog chartSettingsDialog)
	{
		this.chartSettingsDialog = chartSettingsDialog;
	}

	/**
	 * Closes without applying anything; rows taken out with Remove stay removed, since Remove
	 * changes the registry at once.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.chartSettingsDialog.dispose();
	}
}
