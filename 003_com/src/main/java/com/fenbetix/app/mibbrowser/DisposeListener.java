/*
 * Calls dispose() on the ur instance it was built with whenever an action event fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
    final ur owner;

    DisposeListener(ur dlg)
    {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.dispose();
    }
}
