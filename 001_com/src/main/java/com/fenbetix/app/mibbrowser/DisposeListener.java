/*
 * Disposes the address groups dialog given to the constructor whenever an action event reaches it,
 * closing that window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{

    DisposeListener(final AddressGroupsDialog addressgroupsdialog)
    {
        dialog = addressgroupsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }

    final AddressGroupsDialog dialog;
}
