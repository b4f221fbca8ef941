package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok of the SNMPv3 trap settings: with a user name and engine ID, the entered settings become the
 * dialog's credentials.
 */
final class V3TrapOkListener implements ActionListener {
    private final SnmpV3TrapDialog dialog;

    V3TrapOkListener(SnmpV3TrapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When verification fails, the dialog stays open and nothing is stored.
        if (!SnmpV3TrapDialog.isVerified(dialog))
            return;
        String engineID = SnmpV3TrapDialog.parseEngineID(dialog, dialog._engineID.getText().trim());
        // The passwords are copied from their char arrays into strings, and the algorithm and
        // level are stored as the text of their combo items.
        dialog._trapProp = new SnmpV3Credentials(dialog._userName.getText().trim(), engineID,
            String.valueOf(dialog._authAlgorithm.getSelectedItem()), new String(dialog._authField.getPassword()),
            String.valueOf(dialog._privAlgorithm.getSelectedItem()), new String(dialog._privField.getPassword()),
            String.valueOf(dialog._secLevels.getSelectedItem()));
        // Ok is set only after _trapProp has been assigned.
        SnmpV3TrapDialog.setOk(dialog, true);
        dialog.dispose();
    }
}
