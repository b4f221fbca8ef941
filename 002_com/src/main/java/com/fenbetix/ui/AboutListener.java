/*
 * Hides its About dialog on every action event by passing it to AboutDialog.hide.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
	final AboutDialog aboutDialog;

	AboutListener(AboutDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		AboutDialog.hide(aboutDialog);
	}
}
