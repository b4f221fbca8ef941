package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the expression variable dialog when its window is closed.
 */
class DisposeOnCloseAdapter extends WindowAdapter
{
    final ExpressionVariableDialog dialog;


    DisposeOnCloseAdapter( ExpressionVariableDialog dialog )
    {
        this.dialog = dialog;
    }


    public void windowClosing( WindowEvent evt )
    {
        this.dialog.dispose();
    }
}
