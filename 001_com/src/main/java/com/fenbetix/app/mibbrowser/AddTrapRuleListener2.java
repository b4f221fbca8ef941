/*
 * Menu action that passes the trap receiver panel's table to the static TrapMenuBar.addTrapRule
 * each time it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTrapRuleListener2 implements ActionListener {
    final TrapMenuBar trapMenuBar;

    AddTrapRuleListener2(TrapMenuBar trapMenuBar) {
        this.trapMenuBar = trapMenuBar;
    }

    public void actionPerformed(ActionEvent e) {
        TrapMenuBar.addTrapRule(TrapReceiverPanel.getTable());
    }
}
