/*
 * Disposes the static TrapSender._trapSenderDlg dialog when the action fires; the stored owner is
 * not used to find it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCloseListener implements ActionListener {
    final TrapSender owner;

    TrapSenderCloseListener(TrapSender owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        TrapSender._trapSenderDlg.dispose();
    }
}
