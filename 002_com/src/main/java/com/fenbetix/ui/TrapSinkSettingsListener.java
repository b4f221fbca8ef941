/*
 * Opens a modal TrapSinkDialog preloaded with the panel's current trap sink and owned by the
 * panel's dialog or frame. On Ok, it writes the edited sink back through
 * DataFilesPanel.assignTrapSink.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.grid.Flags;

class TrapSinkSettingsListener implements ActionListener {
	final DataFilesPanel parentPanel;
	
	TrapSinkSettingsListener(DataFilesPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	public void actionPerformed(ActionEvent e) {
		TrapSinkDialog dialog = null;
		
		Component comp = DataFilesPanel.getParentFrameOrDialog(parentPanel);
		
		if (!SimMainFrame.stubbed && comp instanceof JDialog) {
			dialog = new TrapSinkDialog((JDialog)comp,
					"Trap Sink Settings", true, 
					DataFilesPanel.trapSinkOf(parentPanel));
		} else if (comp instanceof JFrame) {
			dialog = new TrapSinkDialog((JFrame)comp,
					"Trap Sink Settings", true, 
					DataFilesPanel.trapSinkOf(parentPanel));
		} else {
			// This fallback builds an ownerless dialog when the panel sits in neither kind of
			// window, so dialog is never null below.
			dialog = new TrapSinkDialog(DataFilesPanel.trapSinkOf(parentPanel));
		}
		
		// A fixed 550 by 300 size is used instead of pack, then the dialog is centered.
		dialog.setSize(550, 300);
		Flags.centerOnScreen(dialog);
		dialog.setVisible(true);
		
		if (dialog.isOk()) {
			// Cancel or closing the dialog skips this, leaving the panel's trap sink as it was.
			DataFilesPanel.assignTrapSink(parentPanel, dialog.getTrapSink());
		}
	}
}
