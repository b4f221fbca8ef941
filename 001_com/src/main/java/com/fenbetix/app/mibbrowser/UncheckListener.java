/*
 * Turns off the SMTP settings panel's enable checkbox whenever its action fires, reaching the box
 * through SmtpSettingsPanel's static accessor. A box that is already clear is left untouched.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class UncheckListener implements ActionListener {

    final SmtpSettingsPanel panel;

    UncheckListener(SmtpSettingsPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt)
    {
        JCheckBox box = SmtpSettingsPanel.getEnableBox(panel);
        if (box.isSelected())
        {
            SmtpSettingsPanel.getEnableBox(panel).setSelected(false);
        }
    }

}
