package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start All Simulators of the project.
 */
class StartAllSimulatorsListener implements ActionListener {
	final ProjectFileNode owner;

	StartAllSimulatorsListener(ProjectFileNode owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Code 1 starts the simulators, and the work runs on a new thread.
		ProjectFileNode.runSimulatorActionOf(owner, 1);
	}
}
