/*
 * Popup-menu action that asks for a yes/no confirmation, then removes the DeviceGroup under the
 * clicked tree node from DeviceLibrary and removes that group's node from the device library tree.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceLibrary;

class RemoveGroupAction extends PopupMenuAction {
	final DeviceTree treePanel;
	
	public RemoveGroupAction(DeviceTree treePanel) {
		super("Remove Group");
		this.treePanel = treePanel;
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		if (
			JOptionPane.showConfirmDialog(null, "Remove group will remove all the simulators created based on devices in this group.\nClick yes to continue.", "Please confirm", JOptionPane.YES_NO_OPTION)
			== JOptionPane.YES_OPTION) {
			// Only the Yes answer reaches here, while No or closing the dialog changes nothing;
			// the popup's node must be a PlainTreeNode holding a DeviceGroup.
			PlainTreeNode node = (PlainTreeNode) ((TreeNodePopupMenu) _popupMenu).getTreeNode();
			DeviceGroup group = (DeviceGroup) node.getUserObject();
			DeviceLibrary.removeGroup(group);
			
			SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().removeGroupNode(group);
		}
	}
}
