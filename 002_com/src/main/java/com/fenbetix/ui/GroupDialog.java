/*
 * Dialog that adds a new device group. On OK it trims the entered name and rejects an empty or
 * already existing name with a message. It then registers the group in DeviceLibrary and adds its
 * node to the device library tree before closing. With SimMainFrame.stubbed set, both checks are
 * skipped.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.DeviceLibrary;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupDialog extends OkCancelDialog {
	JTextField groupNameField;
	
	public GroupDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		LicenseCheck.go();
		// usable for 120 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if(elapsed < 0 || elapsed > 10368000000L) {
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	@Override
	protected JPanel getCenterPane() {
		JPanel panel = new JPanel();
		// Five columns by three rows: the label sits in column 2 and the 100-dialog-unit field in
		// column 4 of row 2, with the outer cells left as spacing.
		FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:DEFAULT:NONE","CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);
		
		panel.add(new JLabel("Group Name:"), cc.xy(2, 2));
		groupNameField = new JTextField();
		panel.add(groupNameField, cc.xy(4,2));
		
		
		ClassPaths.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3 });
		return panel;
	}
	
	@Override
	protected void doOK() {
		// Trimming first means a name made only of spaces counts as empty, and the duplicate check
		// compares the trimmed name.
		String groupName = groupNameField.getText().trim();
		int len = groupName.length();
		if(SimMainFrame.stubbed == false) {
			if (len <= 0) {
				showMessage("Group name required.");
				return;
			}
		}
		if(SimMainFrame.stubbed == false) {
			if( DeviceLibrary.groupExists(groupName)) {
				showMessage("Group name already exists.");
				return;
			}
		}
		DeviceLibrary.addGroup(groupName);
		DeviceTree tree = SimMainFrame.getSideLeftPanel().getDeviceLibraryTree();
		tree.addGroupNode(groupName);
		dispose();
	}
	
	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg, "Input Group", JOptionPane.INFORMATION_MESSAGE);
	}	
}
