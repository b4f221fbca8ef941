package com.fenbetix.ui;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.Agent;
import com.fenbetix.util.DeviceInfo;

/**
 * A device dragged from the device library onto the agents panel becomes a new agent of that
 * device, as "Add Agent to Project" does.
 */
class AgentDropListener extends DropTargetAdapter {

	public void drop(DropTargetDropEvent dtde) {
		if (!dtde.isDataFlavorSupported(TreeNodeTransferHandler.DEVICE_FLAVOR)) {
			// Anything other than a device node is refused before the drop is accepted.
			dtde.rejectDrop();
			return;
		}
		try {
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			DeviceNode node = (DeviceNode) dtde.getTransferable().getTransferData(TreeNodeTransferHandler.DEVICE_FLAVOR);
			// The drop is reported complete before the project check, so a drop with no project
			// open still counts as finished.
			dtde.dropComplete(true);
			NetworkPanel workspace = SimMainFrame.getSimulatorContainerPanel();
			if (!workspace.projectLoaded()) {
				JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Please create or open a project first.", "Message", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			DeviceInfo di = (DeviceInfo) node.getUserObject();
			// The new agent gets an empty address and the default port; the device name ties it to
			// the dropped device.
			workspace.createNewSimulator(new Agent("", Agent.DEFAULT_PORT, di.getDeviceName()));
		} catch (Exception e) {
			dtde.dropComplete(false);
		}
	}
}
