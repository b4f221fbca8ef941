/*
 * Menu action labelled "Start All Agents" that delegates to startAllAgents on the simulator
 * container panel obtained from SimMainFrame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StartAllAgentsAction extends AbstractAction {
  public StartAllAgentsAction() {
    super("Start All Agents");
  }

  public void actionPerformed(ActionEvent actionEvent) {
    SimMainFrame.getSimulatorContainerPanel().startAllAgents();
  }
}
