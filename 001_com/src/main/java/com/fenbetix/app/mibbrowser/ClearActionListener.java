package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    ClearActionListener(AgentDialog agentDialog) {
        this.agentDialog = agentDialog;
    }

    public void actionPerformed(ActionEvent ae) {
        AgentDialog.getHistoryList(agentDialog).clear();
        AgentDialog.getInputField(agentDialog).setText("");
    }

    final AgentDialog agentDialog;
}
