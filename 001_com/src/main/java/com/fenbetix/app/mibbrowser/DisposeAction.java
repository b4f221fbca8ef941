/*
 * Disposes the settings dialog given to the constructor whenever its action event fires, closing
 * that window and releasing its resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeAction implements ActionListener {

    DisposeAction(final SettingsDialog settingsdialog) {
        dialog = settingsdialog;
    }

    public void actionPerformed(ActionEvent aactionevent) {
        dialog.dispose();
    }

    final SettingsDialog dialog;
}
