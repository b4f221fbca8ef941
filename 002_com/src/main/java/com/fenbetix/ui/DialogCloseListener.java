/*
 * Saves the owning data file dialog's files and then disposes of it, so edits are written before
 * the window closes.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
	final DataFileDialog owner;

	DialogCloseListener(DataFileDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		DataFileDialog.saveFiles(owner);
		owner.dispose();
	}
}
