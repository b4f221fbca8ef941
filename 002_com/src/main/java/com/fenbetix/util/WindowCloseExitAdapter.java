/*
 * Ends the JVM with status 0 when an attached window is asked to close.
 */
package com.fenbetix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseExitAdapter extends WindowAdapter {    
    public void windowClosing(WindowEvent e) {
	System.exit(0);
    }
}
