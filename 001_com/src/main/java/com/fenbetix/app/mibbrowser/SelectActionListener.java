package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Ok of the address groups dialog: the selected group becomes the dialog's result.
 */
final class SelectActionListener implements ActionListener {
    private final AddressGroupsDialog dialog;
    private final JList names;

    SelectActionListener(AddressGroupsDialog dialog, JList names) {
        this.dialog = dialog;
        this.names = names;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With nothing selected the result is null. The dialog closes either way.
        AddressGroupsDialog.assignSelectedGroup(dialog, (String) names.getSelectedValue());
        dialog.dispose();
    }
}
