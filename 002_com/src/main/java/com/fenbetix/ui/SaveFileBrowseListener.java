/*
 * Browse-button handler that has WalkConvertDialog run its file chooser for the save-file field,
 * passing the false flag as it stands.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileBrowseListener implements ActionListener {
	final WalkConvertDialog parentDialog;
	
	SaveFileBrowseListener(WalkConvertDialog dialog) {
		this.parentDialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		WalkConvertDialog.browseFiles(parentDialog, 
                WalkConvertDialog.getSaveFileField(parentDialog), false);
	}
}
