/*
 * Builds and shows a new TrapSender for the owning tree item's MIB node each time the action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderOpenListener implements ActionListener {
    final MibTreeItem owner;

    TrapSenderOpenListener(MibTreeItem owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new TrapSender(MibTreeItem.mibNodeOf(this.owner)).showTrapSender();
    }
}
