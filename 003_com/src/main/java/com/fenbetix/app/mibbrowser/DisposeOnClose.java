/*
 * Calls dispose on the owner it was built with as soon as a window-closing event arrives.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnClose extends WindowAdapter {
    final qr owner;

    DisposeOnClose(qr owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent we) {
        owner.dispose();
    }
}
