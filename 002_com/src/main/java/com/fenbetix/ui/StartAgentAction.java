/*
 * Popup action that, after the base handling, takes the agent from the AgentPopupMenu it was
 * invoked from and asks the simulator container panel to activate it with code 1.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

class StartAgentAction extends PopupMenuAction {


    public StartAgentAction() {
        super("Start Agent");
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (_popupMenu == null) {
            return;
        }
        // The cast requires the popup to be an AgentPopupMenu.
        AgentPopupMenu agentPopupMenu = (AgentPopupMenu) _popupMenu;
        com.fenbetix.util.Agent agent = agentPopupMenu.getAgent();
        SimMainFrame.getSimulatorContainerPanel().activate(agent, 1);
    }


}
