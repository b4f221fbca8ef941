package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IgDelegateListener implements ActionListener
{
    final AgentInsertDialog owner;

    IgDelegateListener(AgentInsertDialog owner)
    {                                        
        this.owner = owner;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        // Forwards the action to the dialog's directory browser.
        AgentInsertDialog.accessBrowseDirectory(owner);                       
    }
}
