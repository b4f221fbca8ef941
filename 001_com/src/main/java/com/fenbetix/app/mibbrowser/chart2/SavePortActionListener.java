/*
 * On save, if runCheck passes, reads the interval, sorts the color object list, and refreshes the
 * table. It then saves both through PieColorRegistry and confirms with a message.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JOptionPane;

class SavePortActionListener
implements ActionListener
{
	final ChartSettingsDialog chartSettingsDialog;

	SavePortActionListener(ChartSettingsDialog chartSettingsDialog)
	{
		this.chartSettingsDialog = chartSettingsDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean pass = ChartSettingsDialog.runCheck(this.chartSettingsDialog);

		if (pass) {
			// trim drops surrounding spaces. Integer.valueOf throws NumberFormatException on text
			// that is not an integer.
			int interval = Integer.valueOf(ChartSettingsDialog.getIntervalField(this.chartSettingsDialog).getText().trim()).intValue();
			// Sorts the list in place by its elements' natural order, so every element must be
			// Comparable with the others. The table refresh comes after the sort.
			Collections.sort(ChartSettingsDialog.getColorObjectList(this.chartSettingsDialog));
			ChartSettingsDialog.getModel(this.chartSettingsDialog).fireTableDataChanged();
			PieColorRegistry.savePortUtilData(interval, ChartSettingsDialog.getColorObjectList(this.chartSettingsDialog));
			JOptionPane.showMessageDialog(this.chartSettingsDialog, MibBrowserUtil.getString("SET_succeeded", "Settings updated."));
		}
	}
}
