/*
 * Button listener that only disposes the dialog it was built with, without calling saveSettings as
 * ApplyListener does.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** dispose this dialog */
class DisposeListener implements ActionListener
{
    final ExtensionAgentDialog owner;

  	DisposeListener(ExtensionAgentDialog owner)
  	{
  	    this.owner = owner;
  	}

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.dispose();
    }
} // end class DisposeListener
