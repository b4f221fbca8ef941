package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the password dialog: closes it without changing anything.
 */
class CancelButtonHandler implements ActionListener {
    final PasswordDialog dialog;

    CancelButtonHandler(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Only disposes the dialog; unlike the Ok button, no password change is run.
        dialog.dispose();
    }
}
