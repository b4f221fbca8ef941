/*
 * Closes the given settings dialog by disposing it when the action fires, with no saving or
 * validation.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
    final DefaultSettingsDialog dialog;

    CloseDialogAction(DefaultSettingsDialog settingsDialog) {
        dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
