package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiDelegateListener implements ActionListener
{
    final MibNodePopupMenu dialog;

    DiDelegateListener(MibNodePopupMenu dialog)
    {                                            
        this.dialog = dialog;                            
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {                        
        // Forwards the menu action to the popup menu's find-in-editor handler.
        MibNodePopupMenu.invokeFindInEditor(dialog);                                      
    }
}
