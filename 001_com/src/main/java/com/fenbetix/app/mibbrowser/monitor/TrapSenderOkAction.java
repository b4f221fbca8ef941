package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.TrapData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderOkAction implements ActionListener {
    final TrapSenderPanel panel;

    TrapSenderOkAction(TrapSenderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TrapData trapData = this.panel.getTrapData();
        // The name is always overwritten with "trapAction" before the data is stored and the
        // dialog disposed.
        trapData.setName("trapAction");
        ActionsDialog.getActions(this.panel.showAction.owner).setTrapData(trapData);
        TrapSenderPanel.getTrapSenderDialog().dispose();
    }
}
