/*
 * Action labelled "Restart All Agents" that restarts every agent through the container panel from
 * SimMainFrame.getSimulatorContainerPanel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RestartAllAction extends AbstractAction {
    public RestartAllAction() {
        super("Restart All Agents");
    }


    public void actionPerformed(ActionEvent e) {
        SimMainFrame.getSimulatorContainerPanel().restartAllAgents();
    }
}
