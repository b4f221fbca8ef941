package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Closes the "Copy settings to other agents" dialog.
 */
final class CopySettingsCancelListener implements ActionListener {
    final MibBrowserDialog owner;
    private final JDialog dialog;

    CopySettingsCancelListener(MibBrowserDialog owner, JDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
