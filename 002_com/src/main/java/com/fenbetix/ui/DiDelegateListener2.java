package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiDelegateListener2 implements ActionListener
{
    final MibNodePopupMenu dialog;

    DiDelegateListener2(MibNodePopupMenu dialog)
    {                                             
        this.dialog = dialog;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        // Forwards the menu action to the popup menu's details handler.
        MibNodePopupMenu.invokeShowDetails(dialog);                                
    }
}
