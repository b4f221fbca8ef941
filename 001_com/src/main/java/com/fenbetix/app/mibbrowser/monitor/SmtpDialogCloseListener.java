package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Close button of the SMTP settings dialog opened from the actions dialog.
 */
class SmtpDialogCloseListener implements ActionListener {
    final SmtpConfigListener listener;
    final JDialog dialog;

    SmtpDialogCloseListener(SmtpConfigListener listener, JDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only disposes the dialog; this listener stores nothing entered in it.
        dialog.dispose();
    }
}
