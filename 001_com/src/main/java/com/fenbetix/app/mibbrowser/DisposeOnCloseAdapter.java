package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the module dialog when its window is closed.
 */
class DisposeOnCloseAdapter extends WindowAdapter
{
    final ModuleDialog dialog;


    DisposeOnCloseAdapter( ModuleDialog dialog )
    {
        this.dialog = dialog;
    }


    public void windowClosing( WindowEvent evt )
    {
        this.dialog.dispose();
    }
}
