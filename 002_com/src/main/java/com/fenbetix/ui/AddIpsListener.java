/*
 * Forwards a button click to the owning VirtualIPDialog by calling its static invokeAddIps hook
 * with the dialog captured at construction.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddIpsListener implements ActionListener
{

    final VirtualIPDialog owner;

    AddIpsListener(VirtualIPDialog virtualipdialog)
    {
        owner = virtualipdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        VirtualIPDialog.invokeAddIps(owner);
    }
}
