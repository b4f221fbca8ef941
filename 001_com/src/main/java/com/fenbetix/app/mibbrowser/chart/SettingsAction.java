package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Settings button of the device snapshot: opens the thresholds and additional OIDs dialog.
 */
class SettingsAction implements ActionListener {
    final ConnectPanel panel;

    SettingsAction(ConnectPanel panel) {
        this.panel = panel;
    }

    /**
     * Opens the dialog through the panel the button belongs to.
     */
    public void actionPerformed(ActionEvent e) {
        panel.openSettingDialog();
    }
}
