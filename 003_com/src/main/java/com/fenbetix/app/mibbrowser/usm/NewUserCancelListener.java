package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewUserCancelListener implements ActionListener {

    final NewUserDialog dialog;

    NewUserCancelListener(NewUserDialog newUserDialog) {
        dialog = newUserDialog;
    }

    /**
     * Closes the dialog unconfirmed, so isOk stays false.
     */
    public void actionPerformed(ActionEvent event) {
        // The flag is cleared before dispose, so code resuming after the modal dialog closes reads
        // false.
        NewUserDialog.setOk(dialog, false);
        dialog.dispose();
    }
}
