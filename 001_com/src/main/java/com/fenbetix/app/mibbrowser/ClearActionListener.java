/*
 * Empties the agent dialog's agent list and blanks its agents text field, so the list and the
 * field both show no agents.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    ClearActionListener(AgentDialog agentDialog) {
        this.agentDialog = agentDialog;
    }

    public void actionPerformed(ActionEvent ae) {
        AgentDialog.getAgentList(agentDialog).clear();
        AgentDialog.getAgentsField(agentDialog).setText("");
    }

    final AgentDialog agentDialog;
}
