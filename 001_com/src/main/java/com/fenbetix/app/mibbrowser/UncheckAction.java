/*
 * Clears the enable check box of an SMTP settings panel, fetched through the static
 * SmtpSettingsPanel.getEnableBox, when it is ticked; an unticked box is left alone.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UncheckAction implements ActionListener
{
    final SmtpSettingsPanel owner;

    UncheckAction(SmtpSettingsPanel panel)
    {
        this.owner = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (SmtpSettingsPanel.getEnableBox(owner).isSelected())
        {
            SmtpSettingsPanel.getEnableBox(owner).setSelected(false);
        }
    }
}
