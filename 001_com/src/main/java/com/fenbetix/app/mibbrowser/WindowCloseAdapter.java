package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the variable editor's window disposes of it.
 */
class WindowCloseAdapter extends WindowAdapter
{
    final AgentVariableDialog dialog;

    WindowCloseAdapter(AgentVariableDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        // Disposes of the dialog without any other action.
        dialog.dispose();
    }
}
