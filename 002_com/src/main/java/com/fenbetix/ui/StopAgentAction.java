/*
 * Popup-menu action that stops the agent the popup belongs to by passing it to the network panel's
 * activate with the argument 2.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class StopAgentAction extends PopupMenuAction
{

    public StopAgentAction()
    {
        super("Stop Agent");
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
        JPopupMenu jpopupmenu = _popupMenu;
        if(!SimMainFrame.stubbed)
        {
            // Without a popup menu there is no agent, so the action returns; the cast below
            // assumes an AgentPopupMenu.
            if(jpopupmenu == null)
                return;
            jpopupmenu = _popupMenu;
        }
        Agent agent = ((AgentPopupMenu)jpopupmenu).getAgent();
        NetworkPanel networkpanel = SimMainFrame.getSimulatorContainerPanel();
        networkpanel.activate(agent, 2);
    }
}
