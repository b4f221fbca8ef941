/*
 * Opens the SNMP request dialog for the current rule. Only when the user confirms with OK does it
 * store the configured operation in the rule dialog, where OkRuleListener adds it to the action.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.grid.Flags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendSnmpConfigListener implements ActionListener {
  final TrapRuleDialog ruleDialog;

  SendSnmpConfigListener(TrapRuleDialog trapRuleDialog) {
    ruleDialog = trapRuleDialog;
  }

  public void actionPerformed(ActionEvent e) {
    SnmpRequestDialog snmpRequestDialog = new SnmpRequestDialog(ruleDialog, true, ruleDialog._rule);
    snmpRequestDialog.populate();
    Flags.centerOnScreen(snmpRequestDialog);
    snmpRequestDialog.setVisible(true);
    if (snmpRequestDialog.isOk()) {
      ruleDialog._opOnTrap = snmpRequestDialog.getSnmpOpOnTrap();
    }
  }

}
