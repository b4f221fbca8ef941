/*
 * Browse-button handler that opens the owner dialog's file chooser for its MIB files field,
 * passing true to browseFiles.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MibFilesBrowseListener implements ActionListener {
	final WalkConvertDialog owner;

	MibFilesBrowseListener(WalkConvertDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WalkConvertDialog.browseFiles(owner, WalkConvertDialog.getMibsField(owner), true);
	}
}
