/*
 * Opens an s trap sender from the v rule editor. It is prefilled with the TrapData stored in the
 * actions of owner._rule, or with null when no rule is being edited or that rule has no actions.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.TrapSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderListener implements ActionListener {
    TrapSenderListener(v rulePanel) {
        this.owner = rulePanel;
    }

    public void actionPerformed(ActionEvent e) {
        int isEmpty = Rule.flag;
        TrapSender tsd = new s(this);
        TrapData td = null;
        Rule rule = this.owner._rule;
        if (isEmpty == 0) {
            if (rule == null) {
                // With no rule being edited, the sender opens with null trap data.
                tsd.showTrapSender(this.owner, true, td);
                return;
            }
            rule = this.owner._rule;
        }
        // The data comes from the rule's saved actions, not from owner._trapData, so a selection
        // already made in this editor session is not what prefills the sender.
        l ra = rule.getActions();
        if (isEmpty == 0) {
            if (ra != null) {
                ra = this.owner._rule.getActions();
                td = ra.getTrapData();
            }
        } else {
            td = ra.getTrapData();
        }
        tsd.showTrapSender(this.owner, true, td);
    }

    final v owner;
}
