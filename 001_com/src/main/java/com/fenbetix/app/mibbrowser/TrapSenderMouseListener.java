package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrapSenderMouseListener extends MouseAdapter {
    final TrapSender this$0;

    TrapSenderMouseListener(TrapSender this$0) {
        this.this$0 = this$0;
    }

    /**
     * With more than one row selected the selection button is disabled; with zero or one row it is
     * enabled.
     */
    public void mousePressed(MouseEvent e) {
        if (Flags.mode == 0) {
            if (TrapSender.getTable(this.this$0).getSelectedRowCount() > 1) {
                TrapSender.getSelectionButton(this.this$0).setEnabled(false);
                if (Flags.mode == 0) {
                    return;
                }
            }
        }
        TrapSender.getSelectionButton(this.this$0).setEnabled(true);
    }
}
