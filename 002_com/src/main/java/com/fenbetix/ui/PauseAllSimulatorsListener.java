package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu handler that runs simulator action code 3 on the owning project menu.
 */
class PauseAllSimulatorsListener implements ActionListener {
	final ProjectPopupMenu owner;
	PauseAllSimulatorsListener(ProjectPopupMenu ppm) {
	  owner=  ppm;
	}
	public void actionPerformed(ActionEvent e) {
    ProjectPopupMenu.runSimulatorActionOf(owner, 3);
	}
}
