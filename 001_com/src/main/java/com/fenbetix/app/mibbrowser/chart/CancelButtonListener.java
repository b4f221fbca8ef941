package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Cancel button of a snapshot dialog: closes it without storing anything.
 */
class CancelButtonListener implements ActionListener {
    final JDialog dialog;

    CancelButtonListener(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only disposes the dialog; nothing entered in it is read or stored.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
