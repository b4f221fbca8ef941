package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start All Simulators of the project.
 */
class StartAllSimulatorsListener implements ActionListener {
	final ProjectPopupMenu owner;

	StartAllSimulatorsListener(ProjectPopupMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ProjectPopupMenu.runSimulatorActionOf(owner, 1);
	}
}
