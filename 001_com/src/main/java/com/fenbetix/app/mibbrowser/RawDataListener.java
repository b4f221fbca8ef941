package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the result table as text in the Raw Data dialog.
 */
final class RawDataListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event itself plays no part in what is shown.
        MainController.runShowRawData();
    }
}
