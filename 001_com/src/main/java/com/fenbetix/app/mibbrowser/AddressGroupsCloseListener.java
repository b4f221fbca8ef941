/*
 * Closes the address groups dialog: the action listener disposes the dialog it was given when the
 * action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressGroupsCloseListener implements ActionListener {
    final AddressGroupsDialog dialog;
    AddressGroupsCloseListener(AddressGroupsDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
