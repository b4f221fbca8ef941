package com.fenbetix.app.mibbrowser.chart2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove button of the port chart settings: drops the selected percent/color rows.
 */
class RemoveActionListener implements ActionListener
{
	final ChartSettingsDialog chartSettingsDialog;

	RemoveActionListener(ChartSettingsDialog chartSettingsDialog)
	{
		this.chartSettingsDialog = chartSettingsDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// getSelectedRows gives view rows, and they index the colour list directly, so the table
		// must show that list in its order.
		int[] rows = ChartSettingsDialog.getTable(this.chartSettingsDialog).getSelectedRows();
		// The percents are read first, because each removal shifts the later rows.
		String[] percents = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			percents[i] = ((PercentColor) ChartSettingsDialog.getColorObjectList(this.chartSettingsDialog).get(rows[i])).getPercent();
		}
		for (int i = 0; i < percents.length; i++) {
			PieColorRegistry.removePortUtilData(percents[i]);
		}
		// One change event after all removals refreshes the table; with nothing selected nothing
		// is removed, and the table is still refreshed.
		ChartSettingsDialog.getModel(this.chartSettingsDialog).fireTableDataChanged();
	}
}
