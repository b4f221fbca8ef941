package com.fenbetix.ui;

import com.fenbetix.util.Agent;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

/**
 * Action for restarting an agent.
 */
class RestartAgentAction extends PopupMenuAction {
   /**
    * Constructor for RestartAgentAction
    */
   public RestartAgentAction() {
      super("Restart Agent");
   }

   /**
    * Handles the restart agent action
    * @param event the action event
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      // The superclass runs first, then the agent is taken from the popup menu.
      super.actionPerformed(event);
      JPopupMenu menu = this._popupMenu;
      if (SimMainFrame.stubbed || menu != null) {
         // Assumes the popup is an AgentPopupMenu; any other type throws ClassCastException here.
         Agent agent = ((AgentPopupMenu)this._popupMenu).getAgent();
         SimMainFrame.getSimulatorContainerPanel().restartDevice(agent);
      }

   }
}
