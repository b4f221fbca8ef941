/*
 * On any mouse click, requests a garbage collection and then refreshes the JVM information shown
 * in the status bar.
 */
package com.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GcOnClickListener extends MouseAdapter {
    final StatusBar statusBar;
    GcOnClickListener(StatusBar statusBar) {
        this.statusBar = statusBar;
    }
    public void mouseClicked(MouseEvent e) {
        System.gc();
        StatusBar.updateJVMInfoOf(statusBar);
    }
}
