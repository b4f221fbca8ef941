package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCancelAction implements ActionListener {
    final TrapSenderPanel panel;

    TrapSenderCancelAction(TrapSenderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TrapSenderPanel.getTrapSenderDialogRef().dispose();
    }
}
