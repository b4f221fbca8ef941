/*
 * Item listener on the dialog's device combo box that copies the selected device's display name
 * into the dialog's name field whenever the selection changes.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeviceSelectionListener implements ItemListener
{
    final AgentInsertDialog owner;
    DeviceSelectionListener(AgentInsertDialog owner)
    {                                            
        this.owner = owner;                            
    }
    @Override
    public void itemStateChanged(ItemEvent e)
    {                                                    
        // A combo box fires both a deselect and a select event, so the field is written twice per
        // change; both times it reads the current selection, so it ends with the new device.
        DeviceInfo dinfo = AgentInsertDialog.accessDeviceCombo(owner).getSelectedDevice();
        AgentInsertDialog.accessDeviceNameField(owner).setText(dinfo.getDisplayName());
    }
}
