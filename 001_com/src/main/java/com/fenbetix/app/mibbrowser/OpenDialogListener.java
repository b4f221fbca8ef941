package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action opens a new options dialog on the main frame; the stored panel is unused here.
 */
class OpenDialogListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
        new TrapReceiverOptionsDialog(MainFrame.getFrame());
    }

    OpenDialogListener(TrapReceiverPanel trapReceiverPanel) {
        this.trapReceiverPanel = trapReceiverPanel;
    }

    final TrapReceiverPanel trapReceiverPanel;
}
