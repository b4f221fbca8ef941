/*
 * Ok button listener: it takes the trap data from the sender, names it trapAction, stores it on
 * the actions of the ActionsDialog that opened the sender, then disposes the shared dialog.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.TrapData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderOkAction implements ActionListener {
    final ActionTrapSender trapSender;

    TrapSenderOkAction(ActionTrapSender trapSender) {
        this.trapSender = trapSender;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        TrapData trapData = this.trapSender.getTrapData();
        trapData.setName("trapAction");
        ActionsDialog.getActions(this.trapSender.showAction.owner).setTrapData(trapData);
        ActionTrapSender.getTrapSenderDialog().dispose();
    }
}
