/*
 * Close handler for the rule manager dialog: it only disposes the dialog, because the delete and
 * edit listeners write their changes to RuleStore as they happen.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseRuleManagerListener implements ActionListener {
  final RuleManagerDialog managerDialog;

  CloseRuleManagerListener(RuleManagerDialog ruleManagerDialog) {
    managerDialog = ruleManagerDialog;
  }

  public void actionPerformed(ActionEvent e) {
    managerDialog.dispose();
  }

}
