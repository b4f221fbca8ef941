/*
 * Browse-button handler that has WalkConvertDialog run its file chooser for the walk-file field,
 * passing the false flag as it stands.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WalkFileBrowseListener implements ActionListener {
	final WalkConvertDialog parentDialog;
	
	WalkFileBrowseListener(WalkConvertDialog dialog) {
		this.parentDialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		WalkConvertDialog.browseFiles(parentDialog, 
                WalkConvertDialog.getWalkFileField(parentDialog), false);
	}
	
}
