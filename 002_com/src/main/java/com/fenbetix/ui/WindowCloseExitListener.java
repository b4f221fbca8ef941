/*
 * Closing the main window closes the current project first, then ends the JVM with status 0.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseExitListener extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		SimMainFrame.closeProject();
		System.exit(0);
	}
}
