/*
 * Button listener that passes a click to the owning AgentInsertDialog's directory-browse routine
 * through its static accessor, holding no state besides the dialog reference.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDirectoryListener implements ActionListener
{
    final AgentInsertDialog owner;

    BrowseDirectoryListener(AgentInsertDialog owner)
    {                                        
        this.owner = owner;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        AgentInsertDialog.accessBrowseDirectory(owner);                       
    }
}
