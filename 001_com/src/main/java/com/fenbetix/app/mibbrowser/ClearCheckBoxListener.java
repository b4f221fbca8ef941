/*
 * Action that unticks the SMTP settings panel's enable box whenever it fires; an already unticked
 * box is left as it is.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearCheckBoxListener implements ActionListener {
    final SmtpSettingsPanel panel;

    ClearCheckBoxListener(SmtpSettingsPanel smtpSettingsPanel) {
        this.panel = smtpSettingsPanel;
    }

    public void actionPerformed(ActionEvent ev) {
        if (SmtpSettingsPanel.getEnableBox(panel).isSelected()) {
            SmtpSettingsPanel.getEnableBox(panel).setSelected(false);
        }
    }
}
