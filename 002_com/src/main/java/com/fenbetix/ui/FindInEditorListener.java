package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu listener bound to one MIB tree node; each action searches the editor for that node's OID.
 */
class FindInEditorListener implements ActionListener
{
    final MibObjectNode node;

    FindInEditorListener(MibObjectNode node)
    {                                            
        this.node = node;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        // Forwards the menu action to the node's find-in-editor handler.
        MibObjectNode.invokeFindInEditor(node);                                      
    }
}
