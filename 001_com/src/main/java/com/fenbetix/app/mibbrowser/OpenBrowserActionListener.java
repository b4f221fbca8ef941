/*
 * When fired, opens the browser through the help action and then disposes the dialog, so the
 * dialog closes only after openBrowser returns.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class OpenBrowserActionListener implements ActionListener {

	final JDialog dialog;
	final HelpAction helpAction;

	OpenBrowserActionListener(HelpAction helpAction, JDialog dialog) {
		this.helpAction = helpAction;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		helpAction.openBrowser();
		dialog.dispose();
	}

}
