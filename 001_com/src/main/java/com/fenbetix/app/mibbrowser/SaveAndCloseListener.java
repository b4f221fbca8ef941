package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
    final UnloadMibsDialog paramUnloadMibsDialog;

    SaveAndCloseListener(UnloadMibsDialog paramUnloadMibsDialog) {
        this.paramUnloadMibsDialog = paramUnloadMibsDialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Sets the OK flag before unloading, so the dialog's state already reads as confirmed
        // during the unload and after dispose.
        UnloadMibsDialog.setOk(this.paramUnloadMibsDialog, true);
        UnloadMibsDialog.doUnloadSelectedMibs(this.paramUnloadMibsDialog);
        this.paramUnloadMibsDialog.dispose();
    }
}
