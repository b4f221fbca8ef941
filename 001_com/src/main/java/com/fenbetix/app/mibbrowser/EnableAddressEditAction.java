/*
 * Puts the address area of an address-groups dialog into edit mode: it enables the text area and
 * the save button and disables the modify button.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

class EnableAddressEditAction implements ActionListener
{
    final AddressGroupsDialog owner;
    final JTextArea addresses;
    final JButton saveButton;
    final JButton modifyButton;

    EnableAddressEditAction(AddressGroupsDialog dialog,
            JTextArea addressArea, JButton saveBtn, JButton modifyBtn)
    {
        this.owner = dialog;
        this.addresses = addressArea;
        this.saveButton = saveBtn;
        this.modifyButton = modifyBtn;
    }

    public void actionPerformed(ActionEvent e)
    {
        addresses.setEnabled(true);
        saveButton.setEnabled(true);
        modifyButton.setEnabled(false);
        // Focus is requested only after the area is enabled, because Swing does not give focus to
        // a disabled component.
        addresses.requestFocus();
    }
}
