/*
 * Each time an action fires, schedules a LoggerSetup task built with the owner frame on the Swing
 * event dispatch thread, so it runs after the current event is handled.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenLogWindowListener implements ActionListener {
	final Frame owner;

	OpenLogWindowListener(Frame f) {
		this.owner = f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new LoggerSetup(this.owner));
	}

}
