package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;

/**
 * Removes the chosen device from the device library and its tree.
 */
class RemoveDeviceAction extends PopupMenuAction {
	final DeviceTree treePanel;

	public RemoveDeviceAction(DeviceTree treePanel) {
		super("Remove Device");
		this.treePanel = treePanel;
	}

	public void actionPerformed(ActionEvent e) {
		// The base action runs first, and _popupMenu is read after it.
		super.actionPerformed(e);
		// With a null parent the prompt is centered on screen; any answer but Yes, including
		// closing it, keeps the device.
		if (JOptionPane.showConfirmDialog(null, "Do you really want to remove this device?", "Please confirm",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// The popup must have been opened on a DeviceNode, or the cast throws ClassCastException.
		DeviceNode node = (DeviceNode) ((TreeNodePopupMenu) _popupMenu).getTreeNode();
		DeviceInfo device = (DeviceInfo) node.getUserObject();
		DeviceLibrary.removeDevice(device);
		treePanel.removeDeviceNode(device);
	}
}
