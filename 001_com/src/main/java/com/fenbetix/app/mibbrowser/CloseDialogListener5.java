package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the variable binding dialog without taking any other action.
 */
class CloseDialogListener5 implements ActionListener
{
    final VarBindRowDialog dialog; 
    
    CloseDialogListener5(VarBindRowDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
