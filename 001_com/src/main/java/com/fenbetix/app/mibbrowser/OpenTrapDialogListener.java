/*
 * On each action event, builds a VarBindRowDialog on the main frame with true and the TrapSender's
 * dialog argument, then centers and shows it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenTrapDialogListener implements ActionListener {
    final TrapSender trapSender;

    OpenTrapDialogListener(TrapSender trapSender) {
        this.trapSender = trapSender;
    }

    public void actionPerformed(ActionEvent e) {
        VarBindRowDialog dialog = new VarBindRowDialog(MainFrame.getFrame(), true, TrapSender.getDialogArgument(this.trapSender));
        com.grid.Flags.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
