package com.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {

    final FloatingFrame floatingWindow;


    /**
     * Creates a close adapter for the given window
     */
    DialogCloseAdapter(FloatingFrame owner) {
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
        FloatingFrame win = floatingWindow;
        // The window is hidden before dispose, so it disappears even if dispose is delayed.
        win.hide();
        win.dispose();
    }



}
