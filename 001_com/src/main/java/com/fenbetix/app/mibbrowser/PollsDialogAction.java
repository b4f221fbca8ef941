/*
 * Shows an AgentDialog centred on the main frame. It checks isOk once setVisible(true) returns and
 * rebuilds the polls menu only then; otherwise menus stay unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PollsDialogAction implements ActionListener
{
    public void actionPerformed(ActionEvent ae)
    {
        AgentDialog agentDialog = new AgentDialog(MainFrame.getFrame());
        Flags.centerOnFrame(MainFrame.getFrame(), agentDialog);
        agentDialog.setVisible(true);

        if (agentDialog.isOk())
        {
            // rebuild the poll menu
            BrowserMenus.rebuildPollsMenu();
        }
    }
}
