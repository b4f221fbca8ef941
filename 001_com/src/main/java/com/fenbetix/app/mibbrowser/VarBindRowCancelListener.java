package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the variable binding dialog without taking any other action.
 */
class VarBindRowCancelListener implements ActionListener
{
    final VarBindRowDialog dialog; 
    
    VarBindRowCancelListener(VarBindRowDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // The table model is left unchanged; rows change only through the Ok path.
        dialog.dispose();
    }
}
