package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewUserWindowListener extends WindowAdapter {

    final NewUserDialog dialog;

    NewUserWindowListener(NewUserDialog newUserDialog) {
        dialog = newUserDialog;
    }

    /**
     * Closing from the title bar counts as Cancel.
     */
    public void windowClosing(WindowEvent event) {
        // Cleared before dispose, so a dialog closed from the title bar reads as not confirmed.
        NewUserDialog.setOk(dialog, false);
        dialog.dispose();
    }
}
