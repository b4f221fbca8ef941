package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok button of the snapshot settings dialog: stores the settings when they are valid.
 */
class OkButtonListener2 implements ActionListener {
    final CiscoSettingsDialog dialog;

    OkButtonListener2(CiscoSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        CiscoSettingsDialog.apply(dialog);
    }
}
