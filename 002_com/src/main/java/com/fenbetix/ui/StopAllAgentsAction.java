/*
 * Action labelled Stop All Agents that has the main frame's simulator container panel run its
 * stopAllAgents.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopAllAgentsAction extends AbstractAction {

	public StopAllAgentsAction() {
		super("Stop All Agents");
	}


	public void actionPerformed(ActionEvent e) {
            NetworkPanel scp = SimMainFrame.getSimulatorContainerPanel();
			scp.stopAllAgents();
	} //actionPerformed
}
