/*
 * When fired, takes the agent chosen in the agent dialog's combo through
 * DeviceCompareOkListener.getAgentProperties, appends it to that dialog's agent list, shows the
 * list in the agents field and disposes the given dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentOkListener implements ActionListener {
   final JDialog dlg;
   final AgentDialog agentDialog;

   AddAgentOkListener(AgentDialog agentDialog, JDialog dlg) {
      this.agentDialog = agentDialog;
      this.dlg = dlg;
   }

   public void actionPerformed(ActionEvent event) {
      AgentProperties properties = DeviceCompareOkListener.getAgentProperties(AgentDialog.getAgentCombo(this.agentDialog));
      AgentDialog.getAgentList(this.agentDialog).add(properties);
      // The field shows the whole list's toString, so it lists every agent added so far, not just
      // this one.
      AgentDialog.getAgentsField(this.agentDialog).setText(AgentDialog.getAgentList(this.agentDialog).toString());
      this.dlg.dispose();
   }
}
