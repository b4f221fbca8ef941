/*
 * On each action, passes the text of the dialog's enabledBox selection to applyEnabledState, which
 * enables or disables the matching controls.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** enable or disable coresponded controls */
class ItemSelectListener implements ActionListener
{
    final ExtensionAgentDialog owner;

  	ItemSelectListener(ExtensionAgentDialog owner)
  	{
  	    this.owner = owner;
  	}

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Needs a selected item, because calling toString on a null selection throws.
        ExtensionAgentDialog.applyEnabledState(owner,
                                 owner.enabledBox.getSelectedItem().toString(), false);
    }
} // end class ItemSelectListener
