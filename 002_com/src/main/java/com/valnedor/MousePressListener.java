/*
 * A global AWT listener that forwards only mouse-press events to the title bar's static handler
 * and ignores every other event ID.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

class MousePressListener implements AWTEventListener
{
    final DefaultTitleBar owner;

    MousePressListener(DefaultTitleBar __owner) {
        this.owner = __owner;
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            DefaultTitleBar.handleGlobalEvent(owner, event);
        }
    }
}
