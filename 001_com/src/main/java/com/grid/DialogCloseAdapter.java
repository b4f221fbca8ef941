package com.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {

    final FloatingWindow2 floatingWindow;


    /**
     * Creates a close adapter for the given window
     */
    DialogCloseAdapter(FloatingWindow2 owner) {
        floatingWindow = owner;
    }


    /**
     * Do nothing
     *
     * @param e this WindowEvent
     */
    public void windowClosed(WindowEvent e) {
    }


    /**
     * Hide and dispose on close
     *
     * @param e this WindowEvent
     */
    public void windowClosing(WindowEvent e) {
        FloatingWindow2 win = floatingWindow;
        // The window is hidden before dispose, so it disappears even if dispose is delayed.
        win.hide();
        win.dispose();
    }



}
