package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.fenbetix.util.DeviceInfo;

/**
 * Popup-menu action that opens the data files of the device node under the popup in the data file
 * editor.
 */
class EditDeviceDataFilesAction extends PopupMenuAction {
	final DeviceTree treePanel;

	public EditDeviceDataFilesAction(DeviceTree treePanel) {
		super("Edit Agent Data Files");
		this.treePanel = treePanel;
	}

	public void actionPerformed(ActionEvent e) {
		boolean stubbed = SimMainFrame.stubbed;

		super.actionPerformed(e);
		// The popup must be a TreeNodePopupMenu opened on a DeviceNode whose user object is a
		// DeviceInfo; any other combination fails with a ClassCastException.
		TreeNodePopupMenu popup = (TreeNodePopupMenu) _popupMenu;
		DeviceNode deviceNode = (DeviceNode) popup.getTreeNode();
		DeviceInfo deviceInfo = (DeviceInfo) deviceNode.getUserObject();
		String dataFiles = deviceInfo.getDataFiles();

		if (!stubbed) {
			if (dataFiles != null && (stubbed || dataFiles.length() != 0)) {
				// The stored value is a semicolon-separated list, so "a.dat;b.dat" opens as two
				// files, a.dat and b.dat.
				EditDataFilesAction.editDataFiles(dataFiles.split(";"), null, null);
			} else {
				// A null or empty data-file string opens no editor and shows this information
				// message instead.
				JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "No data file", "Message", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
