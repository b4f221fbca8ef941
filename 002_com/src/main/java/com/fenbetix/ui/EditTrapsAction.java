/*
 * Popup-menu action that opens the agent editor window on the trap file of the agent the popup
 * menu belongs to.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

class EditTrapsAction extends PopupMenuAction
{

    public EditTrapsAction()
    {
        super("Edit SNMP Traps");
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
        JPopupMenu jpopupmenu = _popupMenu;
        if(!SimMainFrame.stubbed)
        {
            // Without a popup menu there is no agent to read, so the action returns; the cast
            // below assumes the menu is an AgentPopupMenu.
            if(jpopupmenu == null)
                return;
            jpopupmenu = _popupMenu;
        }
        Agent agent = ((AgentPopupMenu)jpopupmenu).getAgent();
        String s = agent.getTrapFileName();
        // The agent is handed to the editor window before createAndShowUI opens the trap file name
        // taken from it.
        AgentEditorWindow.setAgent(agent);
        AgentEditorWindow.createAndShowUI(s, true);
    }
}
