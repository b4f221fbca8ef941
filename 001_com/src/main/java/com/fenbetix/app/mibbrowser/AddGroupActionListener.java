/*
 * Opens the address-group dialog centred on the main frame, and once it closes with a group
 * chosen, adds an agent named "g " plus that group on port 161 to the SNMP address combo.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.Flags;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddGroupActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent ae)
    {
        AddressGroupsDialog dlg = new AddressGroupsDialog(MainFrame.getFrame());
        Flags.centerOnFrame(MainFrame.getFrame(), dlg);
        dlg.setVisible(true);
        if (dlg.getSelectedGroup() != null)
        {
            MibBrowserUtil.addToAddressCombo(SnmpOperation.accessAddressCombo(), new AgentProperties(
                    "g " + dlg.getSelectedGroup(), 161));
        }
    }
}
