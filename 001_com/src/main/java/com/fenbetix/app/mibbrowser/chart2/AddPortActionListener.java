/*
 * Handles the settings dialog's add action by registering one more percent and color pair through
 * PieColorRegistry and then refreshing the table. The pair uses the first percent and the first
 * color that no table row uses yet.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddPortActionListener
implements ActionListener
{
	final ChartSettingsDialog chartSettingsDialog;

	AddPortActionListener(ChartSettingsDialog chartSettingsDialog)
	{
		this.chartSettingsDialog = chartSettingsDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Each row uses its own color, so once there are as many rows as entries in COLORS a
		// warning is shown and nothing is added.
		if (ChartSettingsDialog.getTable(this.chartSettingsDialog).getRowCount() == ChartSettingsDialog.COLORS.length) {
			JOptionPane.showMessageDialog(this.chartSettingsDialog.getOwner(),
					MibBrowserUtil.getString("SetColorWarning", " You had set all the color."));
			return;
		}
		// The new row takes the first percent and the first color that no row of the table uses yet.
		String unsedPercent = (String) ChartSettingsDialog.getUnusedItem(this.chartSettingsDialog, ChartSettingsDialog.PERCENTS, PercentColorTableModel.PERCENT_COLUMN_INDEX);

		PieColorRegistry.addNewPortUtilData(unsedPercent, (Color) ChartSettingsDialog.getUnusedItem(this.chartSettingsDialog, ChartSettingsDialog.COLORS, PercentColorTableModel.COLOR_COLUMN_INDEX));
		// Makes the table read all its rows again, so the new entry appears.
		ChartSettingsDialog.getModel(this.chartSettingsDialog).fireTableDataChanged();
	}
}
