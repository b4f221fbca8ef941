/*
 * Cancel handler for the rule dialog: it clears the dialog's _rule so no rule is reported back,
 * then disposes the dialog.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelRuleListener implements ActionListener {
  final TrapRuleDialog ruleDialog;

  CancelRuleListener(TrapRuleDialog trapRuleDialog) {
    ruleDialog = trapRuleDialog;
  }

  public void actionPerformed(ActionEvent e) {
    ruleDialog._rule = null;
    ruleDialog.dispose();
  }

}
