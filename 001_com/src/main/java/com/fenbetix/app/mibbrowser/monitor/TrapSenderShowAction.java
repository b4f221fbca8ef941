/*
 * Each click builds a fresh ActionTrapSender linked back to this listener and opens it over the
 * owning ActionsDialog, prefilled with that dialog's current trap data.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderShowAction implements ActionListener {
    final ActionsDialog owner;

    TrapSenderShowAction(ActionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ActionTrapSender trapSender = new ActionTrapSender(this);
        trapSender.showTrapSender(this.owner, true, ActionsDialog.getActions(this.owner).getTrapData());
    }
}
