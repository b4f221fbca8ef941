/*
 * Opens the trap sender dialog for the rule dialog, prefilled with the trap data of the rule being
 * edited; a new rule, or one without actions, gets null data. ButtonTrapSender receives this
 * listener, and through it TrapDataOkListener reaches the rule dialog to store what the user
 * entered.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.app.mibbrowser.TrapData;
import com.fenbetix.app.mibbrowser.TrapSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class SendTrapConfigListener implements ActionListener {
  final TrapRuleDialog ruleDialog;

  SendTrapConfigListener(TrapRuleDialog trapRuleDialog) {
    ruleDialog = trapRuleDialog;
  }

  public void actionPerformed(ActionEvent e) {
    TrapSender trapSender = new ButtonTrapSender(this);
    TrapData trapData = null;
    if ((ruleDialog._rule != null) || (debugFlag)) {
      ConfigFlags configFlags = ruleDialog._rule;
      if (debugFlag) {
        TrapAction trapAction = configFlags.getActions();
        trapData = trapAction.getTrapData();
      }
      else if (configFlags.getActions() != null) {
        configFlags = ruleDialog._rule;
        TrapAction trapAction = configFlags.getActions();
        trapData = trapAction.getTrapData();
      }
    }
    trapSender.showTrapSender(ruleDialog, true, trapData);
  }

}
