package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the unload dialog without unloading.
 */
final class UnloadMibsCancelListener implements ActionListener {
    private final UnloadMibsDialog dialog;

    UnloadMibsCancelListener(UnloadMibsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is cleared before dispose, so code that reads it after the dialog closes sees a
        // cancel.
        UnloadMibsDialog.setOk(dialog, false);
        dialog.dispose();
    }
}
