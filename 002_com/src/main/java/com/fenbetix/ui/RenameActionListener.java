package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The Rename item of a simulator node: asks for a new name and gives it to the simulator and the
 * node.
 */
class RenameActionListener implements ActionListener {
	final SimulatorTreeNode owner;

	RenameActionListener(SimulatorTreeNode owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String name = JOptionPane.showInputDialog(SimMainFrame.getFrame(), "New name:", owner.simulatorRegistry.getName());
		// Cancel returns null; both it and a blank entry keep the old name.
		if (name == null || name.trim().length() == 0)
			return;
		// The same trimmed name goes to the registry and the node, so the tree label matches the
		// simulator.
		owner.simulatorRegistry.setName(name.trim());
		owner.setUserObject(name.trim());
	}
}
