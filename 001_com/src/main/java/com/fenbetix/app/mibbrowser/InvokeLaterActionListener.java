package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class InvokeLaterActionListener implements ActionListener {

	/**
	 * Defers startup to the event thread queue, after current event handling ends.
	 */
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new StartupRunnable());
	}

}
