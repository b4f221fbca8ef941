package com.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when the StatusFrame is closed.
 */
class WindowCloseListener extends WindowAdapter {


    final StatusFrame frame;
    /**
     * Constructor that accepts the StatusFrame.
     *
     * @param aframe
     */
    WindowCloseListener(StatusFrame aframe) {
        frame = aframe;
    }

    /**
     * Exits the App.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // This ends the whole JVM with status 0, whatever other windows are open.
        System.exit(0);
    }

}
