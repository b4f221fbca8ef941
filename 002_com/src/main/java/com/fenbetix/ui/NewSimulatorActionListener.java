package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Create New Simulator: adds a simulator to the project.
 */
class NewSimulatorActionListener implements ActionListener {
	final ProjectFileNode owner;

	NewSimulatorActionListener(ProjectFileNode owner) {
		this.owner = owner;
	}

	/**
	 * Delegates to the project node it was built with on every action.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.handleNewSimulator();
	}
}
