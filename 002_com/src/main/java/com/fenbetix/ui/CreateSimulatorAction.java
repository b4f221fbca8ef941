/*
 * Popup-menu action that starts a simulator for the device node the menu was opened on. It reads
 * the node's DeviceInfo and, unless SimMainFrame.stubbed is set, requires a loaded project. It
 * then hands a new Agent to the network panel.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.DeviceInfo;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class CreateSimulatorAction extends PopupMenuAction {
	final TreeNodePopupMenu owner;

	CreateSimulatorAction(TreeNodePopupMenu owner, String desc) {
		super(desc);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceNode node = (DeviceNode) owner.getTreeNode();
		DeviceInfo di = (DeviceInfo) node.getUserObject();
		// A node without DeviceInfo has nothing to simulate, so the action silently does nothing.
		if (di == null)
			return;
		NetworkPanel workspace = SimMainFrame.getSimulatorContainerPanel();
		if(SimMainFrame.stubbed == false) {
			if (workspace.projectLoaded() == false) {
				JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Please create or open a project first.", "Message", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		workspace = SimMainFrame.getSimulatorContainerPanel();

		// The new agent gets an empty first argument, the default SNMP port, and the device's name.
		Agent agent = new Agent("", Agent.DEFAULT_PORT, di.getDeviceName());
		workspace.createNewSimulator(agent);
	}
}
