package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok button of the password dialog: changes the password and closes the dialog when that worked.
 */
class OkButtonHandler implements ActionListener {
    final PasswordDialog dialog;

    OkButtonHandler(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // When runChangePassword returns false the dialog stays open, keeping the entered values
        // for another try.
        if (PasswordDialog.runChangePassword(dialog)) {
            dialog.dispose();
        }
    }
}
