/*
 * Builds a new rule from the rule dialog's fields when OK is pressed, hands it back through the
 * dialog's _rule and closes the dialog. Text fields are trimmed, and empty ones stay unset, so the
 * filter and the action keep null for them. The save stops, with the dialog still open, when the
 * name is empty or when all three conditions are empty.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class OkRuleListener implements ActionListener {
  final TrapRuleDialog ruleDialog;

  OkRuleListener(TrapRuleDialog trapRuleDialog) {
    ruleDialog = trapRuleDialog;
  }

  public void actionPerformed(ActionEvent e) {
    ConfigFlags newRule = new ConfigFlags();
    if (!debugFlag && (ruleDialog._rule != null)) {
      // Keeps the id of the rule being edited; a new rule keeps the default id of 0.
      newRule.setId(ruleDialog._rule.getId());
    }

    String name = ruleDialog._ruleName.getText().trim();
    newRule.setName(name);
    if (!debugFlag && (name.length() == 0)) {
      JOptionPane.showMessageDialog(ruleDialog, "Name cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // with debugFlag set, the name is also used as the severity text
    String str = debugFlag ? name : ruleDialog._description.getText().trim();
    if (!debugFlag && (str.length() > 0)) {
      newRule.setDescription(str);
    }

    if (!debugFlag) {
      str = ruleDialog._severity.getSelectedItem().toString();
    }
    newRule.setSeverity(str);

    TrapFilter filter = new TrapFilter();

    str = ruleDialog._sourceIPs.getText().trim();
    if (!debugFlag && (str.length() > 0)) {
      Vector ips = new Vector();
      String[] srcIPs = str.split(",");
      for (String ip : srcIPs) {
        if (ip.trim().length() > 0) {
          ips.add(ip.trim());
        }
      }
      filter.setSourceIPs(ips);
    }

    if (!debugFlag) {
      str = ruleDialog._snmpTrapOID.getText().trim();
      if (str.length() > 0) {
        filter.setTrapOID(str);
      }

      str = ruleDialog._vbKeyword.getText().trim();
      if (str.length() > 0) {
        filter.setVbKeyword(str);
      }

      newRule.setConditions(filter);
    }
    // At least one of source IPs, trap OID or vbKeyword must be present, so a rule with only a
    // source IP list passes this check.
    if (debugFlag || (filter.getSourceIPs() == null)) {
      if (filter.getTrapOID() == null) {
        if (debugFlag || (filter.getVbKeyword() == null)) {
          JOptionPane.showMessageDialog(ruleDialog, "Conditions must not be all empty",
                  "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    TrapAction action = new TrapAction();
    str = ruleDialog._sound.getText().trim();
    if (!debugFlag && (str.length() > 0)) {
      action.setSoundAction(str);
    }

    if (!debugFlag) {
      str = ruleDialog._emailTo.getText().trim();
      if (str.length() > 0) {
        action.setSendEmail(str);
      }

      str = ruleDialog._command.getText().trim();
      if (str.length() > 0) {
        action.setCmdAction(str);
      }

      action.setIgnoreIt(ruleDialog._ignore.isSelected());
      if (ruleDialog._opOnTrap != null) {
        action.setOpOnTrap(ruleDialog._opOnTrap);
      }
    }
    if (ruleDialog._trapData != null) {
      action.setTrapData(ruleDialog._trapData);
    }

    // Any one of email, sound or command attaches the action and closes the dialog at once, which
    // skips the checks that follow.
    if (action.getSendEmail() != null) {
      newRule.setActions(action);
      ruleDialog._rule = newRule;
      ruleDialog.dispose();
      return;
    }

    if (!debugFlag && (action.getSoundAction() != null)) {
      newRule.setActions(action);
      ruleDialog._rule = newRule;
      ruleDialog.dispose();
      return;
    }

    if (!debugFlag && (action.getCmdAction() != null)) {
      newRule.setActions(action);
      ruleDialog._rule = newRule;
      ruleDialog.dispose();
      return;
    }
    // Without those, the action is attached only if it ignores the trap, runs an SNMP operation or
    // sends trap data. Otherwise the rule is saved with no actions, and performAction then returns
    // false for it.
    if (action.isIgnoreIt()) {
      newRule.setActions(action);
    }
    else if (ruleDialog._opOnTrap != null) {
      newRule.setActions(action);
    }
    else if (action.getTrapData() != null) {
      newRule.setActions(action);
    }
    ruleDialog._rule = newRule;
    ruleDialog.dispose();
  }

}
