package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closing the options dialog drops the cached setting panels, so they are built again the next time
 * they are needed.
 */
class SettingsCloseListener implements ActionListener {
    final TrapReceiverOptionsDialog dialog;

    SettingsCloseListener(TrapReceiverOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsRegistry._generalSettingPanel = null;
        SettingsRegistry._smtpSettingPanel = null;
        SettingsRegistry._snmpSettingPanel = null;

        dialog.dispose();
    }
}
