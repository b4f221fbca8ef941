/*
 * Turns the SNMPv3 fields of the agent properties dialog on or off after each version choice. Only
 * an item whose text is exactly "3" enables them.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionChangeListener
  implements ActionListener
{
  final AgentPropertiesDialog dialog;
  
  VersionChangeListener(AgentPropertiesDialog dialog) {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    boolean isV3 = this.dialog._versionField.getSelectedItem().toString().equals("3");
    AgentPropertiesDialog.setSnmpV3Enabled(this.dialog, isV3);
  }
}
