package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionChangeListener
  implements ActionListener
{
  final AgentPropertiesDialog this$0;
  
  VersionChangeListener(AgentPropertiesDialog paramAgentPropertiesDialog) {
    this.this$0 = paramAgentPropertiesDialog;
  }
  
  /**
   * SNMPv3 settings are enabled only when the selected version is exactly "3".
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    boolean bool = this.this$0._versionField.getSelectedItem().toString().equals("3");
    AgentPropertiesDialog.setSnmpV3Enabled(this.this$0, bool);
  }
}
