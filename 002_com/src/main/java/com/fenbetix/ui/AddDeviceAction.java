/*
 * Popup menu action on the device tree that opens a modal "Add Device" dialog for the device group
 * held by the tree node the popup was opened on.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.grid.Flags;
import com.fenbetix.util.DeviceGroup;

class AddDeviceAction extends PopupMenuAction {
  final DeviceTree owner;

  public AddDeviceAction(DeviceTree dt) {
    super("Add Device");
    owner = dt;
  }

  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);

    // The casts expect a TreeNodePopupMenu whose node holds a DeviceGroup, and anything else
    // throws ClassCastException.
    PlainTreeNode ptn = (PlainTreeNode)((TreeNodePopupMenu)_popupMenu).getTreeNode();
    DeviceGroup group = (DeviceGroup)ptn.getUserObject();

    DeviceDialog dialog = new DeviceDialog(SimMainFrame.getFrame(), "Add Device", true, group);

    // Packing first gives the dialog its size before it is centered.
    dialog.pack();
    Flags.centerOnFrame(SimMainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }
}
