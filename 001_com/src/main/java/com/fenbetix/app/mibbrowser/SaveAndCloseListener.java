/*
 * On action, marks the UnloadMibsDialog as OK, unloads its selected MIBs and then disposes it, so
 * the flag is already set during unloading.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndCloseListener implements ActionListener {
    final UnloadMibsDialog dialog;

    SaveAndCloseListener(UnloadMibsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        UnloadMibsDialog.setOk(this.dialog, true);
        UnloadMibsDialog.doUnloadSelectedMibs(this.dialog);
        this.dialog.dispose();
    }
}
