package com.grid;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

class MousePressListener implements AWTEventListener {

    final DockTitleBar titleBar;


    MousePressListener(DockTitleBar owner) {
        titleBar = owner;
    }


    /**
     * Forwards mouse presses to the title bar
     */
    public void eventDispatched(AWTEvent event) {
        // fire only on mouse presses
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            DockTitleBar.handleAppWideMouseEvent( this.titleBar, event );
        }
    }

}
