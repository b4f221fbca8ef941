/*
 * On every mouse press in the TrapSender's table, disables the selection button when more than one
 * row is selected, and enables it when zero or one row is.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrapSenderMouseListener extends MouseAdapter {
    final TrapSender trapSender;

    TrapSenderMouseListener(TrapSender trapSender) {
        this.trapSender = trapSender;
    }

    public void mousePressed(MouseEvent e) {
        if (Flags.mode == 0) {
            if (TrapSender.getTable(this.trapSender).getSelectedRowCount() > 1) {
                TrapSender.getSelectionButton(this.trapSender).setEnabled(false);
                if (Flags.mode == 0) {
                    return;
                }
            }
        }
        TrapSender.getSelectionButton(this.trapSender).setEnabled(true);
    }
}
