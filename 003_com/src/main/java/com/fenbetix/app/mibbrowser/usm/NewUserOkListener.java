package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewUserOkListener implements ActionListener {

    final NewUserDialog dialog;

    NewUserOkListener(NewUserDialog newUserDialog) {
        dialog = newUserDialog;
    }

    /**
     * Marks the dialog as confirmed and closes it.
     */
    public void actionPerformed(ActionEvent event) {
        // Set before dispose, so whoever reads the flag once the dialog has closed sees true.
        NewUserDialog.setOk(dialog, true);
        dialog.dispose();
    }
}
