/*
 * Button listener that passes confirmation of the insert to AgentInsertDialog through its static
 * accessor, keeping only a reference to the dialog it was built for.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertConfirmListener implements ActionListener
{
    final AgentInsertDialog owner;

    InsertConfirmListener(AgentInsertDialog owner)
    {                                        
        this.owner = owner;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        AgentInsertDialog.accessConfirm(owner);                                      
    }
}
