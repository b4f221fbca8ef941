/*
 * Window listener that ends the JVM with status 0 as soon as a window starts closing.
 */
package com.fenbetix.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener
extends WindowAdapter {
    ExitOnCloseListener() {
    }

    @Override
    public void windowClosing(WindowEvent event) {
        System.exit(0);
    }
}
