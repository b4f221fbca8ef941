/*
 * Popup-menu "Properties" action that takes the tree node the popup was opened on, reads its
 * DeviceInfo user object and opens a modal DeviceDialog titled with the device's display name.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceInfo;
import com.grid.Flags;

import java.awt.event.ActionEvent;

class DevicePropertiesAction extends PopupMenuAction
{
    final DeviceTree treePanel;

    public DevicePropertiesAction(DeviceTree panel)
    {
        super("Properties");
        this.treePanel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        // The casts assume a TreeNodePopupMenu shown over a DeviceNode whose user object is a
        // DeviceInfo; any other kind of node throws ClassCastException.
        TreeNodePopupMenu menu = (TreeNodePopupMenu) _popupMenu;
        DeviceNode dn = (DeviceNode) menu.getTreeNode();
        DeviceInfo dinfo = (DeviceInfo) dn.getUserObject();
        DeviceDialog dialog = new DeviceDialog(SimMainFrame.getFrame(), "Properties of " + dinfo.getDisplayName(), true, dinfo);
        dialog.pack();
        Flags.centerOnScreen(dialog);
        dialog.setVisible(true);
    }
}
