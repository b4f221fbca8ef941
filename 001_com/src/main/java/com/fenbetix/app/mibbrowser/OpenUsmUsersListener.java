package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the SNMPv3 USM user manager.
 */
final class OpenUsmUsersListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Runs directly on the event thread. The event is ignored.
        BrowserMenus.openManageSnmpV3Users();
    }
}
