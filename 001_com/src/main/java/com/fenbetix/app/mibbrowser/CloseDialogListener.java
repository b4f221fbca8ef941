/*
 * Disposes the given dialog when its action fires. The TrapSender argument is only kept in a
 * field.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener {

    final JDialog dialog;
    final TrapSender sender;

    CloseDialogListener(TrapSender sender, JDialog dialog)
    {
        this.sender = sender;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        dialog.dispose();
    }

}
