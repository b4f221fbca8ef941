package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu listener that holds the MibObjectNode whose details it shows.
 */
class ShowDetailsListener implements ActionListener
{
    final MibObjectNode node;

    ShowDetailsListener(MibObjectNode node)
    {                                             
        this.node = node;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        // Forwards the menu action to the node's details handler.
        MibObjectNode.invokeShowDetails(node);                                
    }
}
