package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stop All Simulators of the project.
 */
class StopAllSimulatorsListener implements ActionListener {
	final ProjectPopupMenu owner;

	StopAllSimulatorsListener(ProjectPopupMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ProjectPopupMenu.runSimulatorActionOf(owner, 2);
	}
}
