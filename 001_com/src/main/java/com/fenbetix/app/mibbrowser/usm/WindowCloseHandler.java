package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the password dialog's window cancels it.
 */
class WindowCloseHandler extends WindowAdapter {
    final PasswordDialog dialog;

    WindowCloseHandler(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // Same effect as Cancel: the dialog is disposed and no password is changed.
        dialog.dispose();
    }
}
