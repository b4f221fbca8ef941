/*
 * Disposes the dialog passed to the constructor each time the registered action fires; the
 * AgentDialog owner is only stored in a field.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentCancelListener implements ActionListener {
    final JDialog dialog;
    final AgentDialog owner;

    AddAgentCancelListener(AgentDialog owner, JDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
