package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Unloads the MIBs selected in the dialog and closes it.
 */
final class UnloadMibsOkListener implements ActionListener {
    private final UnloadMibsDialog dialog;

    UnloadMibsOkListener(UnloadMibsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ok is recorded and the unload runs before dispose closes the dialog.
        UnloadMibsDialog.setOk(dialog, true);
        UnloadMibsDialog.doUnloadSelectedMibs(dialog);
        dialog.dispose();
    }
}
