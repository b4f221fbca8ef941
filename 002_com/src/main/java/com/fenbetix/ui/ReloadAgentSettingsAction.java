package com.fenbetix.ui;

import com.fenbetix.util.Agent;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

/**
 * Action for reloading agent settings.
 */
class ReloadAgentSettingsAction extends PopupMenuAction {
   /**
    * Constructor for ReloadAgentSettingsAction
    */
   public ReloadAgentSettingsAction() {
      // The label passed here is the menu text shown for this action.
      super("Reload Agent Settings");
   }

   /**
    * Handles the reload agent settings action
    * @param event the action event
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      // The superclass runs first; the agent is then read from the popup menu this action belongs
      // to.
      super.actionPerformed(event);
      JPopupMenu menu = this._popupMenu;
      if (SimMainFrame.stubbed || menu != null) {
         // Assumes the popup is an AgentPopupMenu; any other popup type throws ClassCastException
         // here.
         Agent agent = ((AgentPopupMenu)this._popupMenu).getAgent();
         // The extra true argument is what separates a settings reload from a plain restart.
         SimMainFrame.getSimulatorContainerPanel().restartDevice(agent, true);
      }

   }
}
