package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Stateless. A new PingDialogOpener is queued for every action event.
 */
final class OpenPingListener implements ActionListener {

	/**
	 * Defers opening the Ping dialog to the event thread queue, after current event handling ends.
	 */
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new PingDialogOpener());
	}

}
