package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** saves the settings of the dialog */
class ApplyListener implements ActionListener
{
    final ExtensionAgentDialog owner;

  	ApplyListener(ExtensionAgentDialog owner)
  	{
  	    this.owner = owner;
  	}

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Stores the dialog's current settings when Apply is pressed, and leaves the dialog open.
        ExtensionAgentDialog.saveSettings(owner);
    }
} // end class ApplyListener
