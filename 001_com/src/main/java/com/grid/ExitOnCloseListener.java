package com.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the whole JVM when the frame is closed; the stored frame is not used.
 */
class ExitOnCloseListener extends WindowAdapter {
	final StatusFrame frame;

	ExitOnCloseListener(StatusFrame frame) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent evt) {
		System.exit(0);
	}
}
