/*
 * Reacts to each action on the dialog's _secLevels combo by passing its selected index, along with
 * the dialog, to SnmpV3TrapDialog.setSecurityFields.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecLevelComboListener implements ActionListener
{
  SecLevelComboListener(SnmpV3TrapDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    int sel = dialog._secLevels.getSelectedIndex();
    SnmpV3TrapDialog.setSecurityFields(dialog, sel);
  }

  final SnmpV3TrapDialog dialog;
}
