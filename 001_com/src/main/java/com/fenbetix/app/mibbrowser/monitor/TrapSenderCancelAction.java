/*
 * Cancel button listener for the action trap sender: it only disposes the shared static trap
 * sender dialog and stores nothing.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCancelAction implements ActionListener {
    final ActionTrapSender trapSender;

    TrapSenderCancelAction(ActionTrapSender trapSender) {
        this.trapSender = trapSender;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ActionTrapSender.getTrapSenderDialogRef().dispose();
    }
}
