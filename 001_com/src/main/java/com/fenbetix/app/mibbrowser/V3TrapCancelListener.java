package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the SNMPv3 trap settings unchanged.
 */
final class V3TrapCancelListener implements ActionListener {
    private final SnmpV3TrapDialog dialog;

    V3TrapCancelListener(SnmpV3TrapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // _trapProp is not touched, so credentials stored by an earlier Ok remain.
        dialog.dispose();
    }
}
