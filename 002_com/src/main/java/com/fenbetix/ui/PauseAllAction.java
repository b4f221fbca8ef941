/*
 * Action labelled "Pause All Agents" that calls pauseAllAgents on the simulator container panel
 * obtained from SimMainFrame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PauseAllAction extends AbstractAction {
    public PauseAllAction() {
        super("Pause All Agents");
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        SimMainFrame.getSimulatorContainerPanel().pauseAllAgents();
    }
}
