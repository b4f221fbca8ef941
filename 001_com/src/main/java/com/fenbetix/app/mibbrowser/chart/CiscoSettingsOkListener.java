package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok button of the snapshot settings dialog: stores the settings when they are valid.
 */
class CiscoSettingsOkListener implements ActionListener {
    final CiscoSettingsDialog dialog;

    CiscoSettingsOkListener(CiscoSettingsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog's static apply checks the entries and decides whether they are stored.
     */
    public void actionPerformed(ActionEvent e) {
        CiscoSettingsDialog.apply(dialog);
    }
}
