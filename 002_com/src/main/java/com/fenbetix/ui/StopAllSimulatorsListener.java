package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stop All Simulators of the project.
 */
class StopAllSimulatorsListener implements ActionListener {
	final ProjectFileNode owner;

	StopAllSimulatorsListener(ProjectFileNode owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Code 2 stops the simulators, on a new thread like start and pause.
		ProjectFileNode.runSimulatorActionOf(owner, 2);
	}
}
