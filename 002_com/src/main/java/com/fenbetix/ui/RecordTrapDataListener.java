/*
 * Menu handler that opens a modal TrapSettingsDialog owned by the main frame, titled for recording
 * SNMP trap data.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.grid.Flags;

final class RecordTrapDataListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		TrapSettingsDialog dialog = new TrapSettingsDialog(SimMainFrame
				.getMainFrame(), "Record Snmp Trap Data", true);
		// pack runs first so that centerOnScreen works with the dialog's final size.
		dialog.pack();

		Flags.centerOnScreen(dialog);
		dialog.setVisible(true);
	}
}
