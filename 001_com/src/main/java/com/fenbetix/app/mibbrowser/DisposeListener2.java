package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener2 implements ActionListener {
    final AddressGroupsDialog dialog;
    DisposeListener2(AddressGroupsDialog dialog)
    {
        this.dialog = dialog;
    }
    /**
     * Disposes the address groups dialog instead of only hiding it.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
