package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stop All Simulators of the project.
 */
class ShowTrapListener implements ActionListener {
	final ProjectPopupMenu owner;

	ShowTrapListener(ProjectPopupMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ProjectPopupMenu.runSimulatorActionOf(owner, 2);
	}
}
