/*
 * Side panel that shows the device library as a tree inside a scroll pane, with an optional title
 * component above it. The tree is built and expanded once, at construction. setTitle and
 * setContent swap the components in rows 0 and 1 of a GridBagLayout. Other code reaches the tree
 * through getDeviceLibraryTree and the current selection through getSelectedDevice.
 */
package com.fenbetix.ui;

import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.LicenseCheck;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 *
 * The panel that display devices by tree structure.
 */
public class DeviceLibraryPanel extends JPanel {
	private DeviceTree deviceTree = null;
	private Component contentView;
	private Component titleView;
	
	public DeviceLibraryPanel() {
		super();
		initLayout();
		LicenseCheck.go();
		// usable for 120 days after a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed < 0 || elapsed > 10368000000L) {
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * The selected node is cast to DeviceNode, so a selected node of another type throws
	 * ClassCastException.
	 */
	public DeviceNode getSelectedDevice() {
		return (DeviceNode) deviceTree.getSelectedNode();
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		setBackground(Color.white);
		initTree();
	}

	private void initTree() {
		// Replaces the BorderLayout set in initLayout, because setTitle and setContent add their
		// components with GridBag constraints.
		setLayout(new GridBagLayout());
		deviceTree = new DeviceTree();
		DeviceTree.expandTree(deviceTree);
		setContent(deviceTree);
	}
	
	public DeviceTree getDeviceLibraryTree() {
		return deviceTree;
	}
	
	public void setTitle(Component comp) {
		if (titleView != null) {
			remove(this.titleView);
		}
		this.titleView = comp;
		if (titleView != null) {
			// Weighty 0 with horizontal fill keeps the title at its natural height, while the
			// content row has weight 1 in both directions and takes the rest.
			add(titleView, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		}
		validate();
	}

	public void setContent(Component comp) {
		if (contentView != null)
			remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, contentView));
		this.contentView = comp;
		if (contentView != null)
			add(new JScrollPane(contentView), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		validate();
	}
}
