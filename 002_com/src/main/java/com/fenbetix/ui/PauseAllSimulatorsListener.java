/*
 * Menu listener that, on any action, calls ProjectFileNode.runSimulatorActionOf for its owner node
 * with action code 3.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PauseAllSimulatorsListener implements ActionListener {
	final ProjectFileNode owner;
	PauseAllSimulatorsListener(ProjectFileNode node) {
	  owner=  node;
	}
	public void actionPerformed(ActionEvent e) {
    ProjectFileNode.runSimulatorActionOf(owner, 3);
	}
}
