/*
 * Browse handler on a DataFilesPanel that opens a modal TrapSettingsDialog over whichever frame or
 * dialog holds the browse button. When the user confirms, it writes the absolute path of the
 * recorded trap file into the panel's trap file field.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.grid.Flags;

class TrapFileBrowseListener implements ActionListener {
	final JButton browseButton;
	final DataFilesPanel parentPanel;
	
	TrapFileBrowseListener(DataFilesPanel parentPanel, JButton browseButton) {
		this.parentPanel = parentPanel;
		this.browseButton = browseButton;
	}
	
	public void actionPerformed(ActionEvent e) {
    	TrapSettingsDialog dialog = null;
    	
    	// The owner window is looked up from the button itself, so the new dialog stacks over the
    	// window that actually contains it.
    	Component comp = DataFilesPanel.getParentFrameOrDialog(browseButton);
    	
    	if (!SimMainFrame.stubbed && comp instanceof JFrame) {
    		dialog = new TrapSettingsDialog((JFrame)comp,
    				"Record SNMP Trap Data", true);
    	} else if (SimMainFrame.stubbed ? comp instanceof JFrame : comp instanceof JDialog) {
    		dialog = new TrapSettingsDialog((JDialog)comp,
    				"Record SNMP Trap Data", true);
    	}
    	
    	dialog.pack();
    	Flags.centerOnScreen(dialog);
    	// Because the dialog is modal, setVisible blocks until it closes, so isOk below reads the
    	// user's final choice.
    	dialog.setVisible(true);
    	
    	if (dialog.isOk()) {
    		// display trap file
    		File f = new File(dialog.getTrapFile());
    		
    		// Unless SimMainFrame.stubbed is set, a missing or zero-length file leaves the field's
    		// previous text unchanged.
    		if (f.exists() && (SimMainFrame.stubbed || f.length() > 0)) {
    			DataFilesPanel.trapFileFieldOf(parentPanel).setText(f.getAbsolutePath());
    		}
    	}
	}
}
