/*
 * Save handler of the v rule editor. It reads the editor's fields into a new Rule, putting
 * conditions in an m and actions in an l, and skips each trimmed field that is blank. On success
 * the rule is stored in owner._rule and the editor is disposed. On a validation error a message is
 * shown, and the dialog stays open with _rule untouched.
 */
package com.fenbetix.app.mibbrowser.c;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

class SaveRuleListener implements ActionListener {
    SaveRuleListener(v rulePanel) {
        this.owner = rulePanel;
    }

    public void actionPerformed(ActionEvent e) {
        int isEmpty = Rule.flag;
        Rule rule = new Rule();
        v localv = this.owner;
        // When an existing rule is being edited, its id is carried over. Otherwise the new rule
        // keeps id 0.
        if (isEmpty == 0) {
            if (localv._rule != null)
                rule.setId(this.owner._rule.getId());
            localv = this.owner;
        }
        String name = localv._ruleName.getText().trim();
        rule.setName(name);
        String desc = name;
        if (isEmpty == 0) {
            // A name is required; a blank or whitespace-only name stops the save with an error
            // message.
            if (desc.length() == 0) {
                JOptionPane.showMessageDialog(this.owner, "Name cannot be empty", "Error", 0);
                return;
            }
            desc = this.owner._description.getText().trim();
        }
        String type = desc;
        if (isEmpty == 0) {
            // A blank description leaves the field null rather than setting an empty string.
            if (type.length() > 0) {
                rule.setDescription(desc);
            }
            // The combo text goes to setSeverity(String), so an item other than Low, Medium or
            // High leaves severity at 0.
            type = this.owner._severity.getSelectedItem().toString();
        }
        rule.setSeverity(type);
        m rc = new m();
        String s = this.owner._sourceIPs.getText().trim();
        String fieldValue = s;
        if (isEmpty == 0) {
            if (fieldValue.length() > 0) {
                Vector sourceIPs = new Vector();
                String[] arrayOfString = s.split(",");
                for (int j = 0; j < arrayOfString.length; j++) {
                    String ip = arrayOfString[j];
                    if (ip.trim().length() > 0) {
                        sourceIPs.add(ip.trim());
                    }
                }
                rc.setSourceIPs(sourceIPs);
            }
            fieldValue = this.owner._snmpTrapOID.getText().trim();
        }
        String oid = fieldValue;
        if (isEmpty == 0) {
            if (oid.length() > 0) {
                rc.setTrapOID(fieldValue);
            }
            oid = this.owner._vbKeyword.getText().trim();
        }
        String keyword = oid;
        if (isEmpty == 0) {
            if (keyword.length() > 0) {
                rc.setVbKeyword(keyword);
            }
            rule.setConditions(rc);
        }
        // The save stops with an error when getSourceIPs, getTrapOID and getVbKeyword all return
        // null.
        if (isEmpty != 0 || rc.getSourceIPs() == null) {
            String trapOID = rc.getTrapOID();
            if (isEmpty == 0 && trapOID == null) {
                trapOID = rc.getVbKeyword();
            }
            if (trapOID == null) {
                JOptionPane.showMessageDialog(this.owner, "Conditions must not be all empty", "Error", 0);
                return;
            }
        }
        l ra = new l();
        String sound = this.owner._sound.getText().trim();
        String emailAddr = sound;
        // Sound path, email address and command are each set only when non-blank. The ignore
        // checkbox state is always copied.
        if (isEmpty == 0) {
            if (emailAddr.length() > 0) {
                ra.setSoundAction(sound);
            }
            emailAddr = this.owner._emailTo.getText().trim();
        }
        String cmd = emailAddr;
        if (isEmpty == 0) {
            if (cmd.length() > 0) {
                ra.setSendEmail(emailAddr);
            }
            cmd = this.owner._command.getText().trim();
        }
        if (isEmpty == 0) {
            if (cmd.length() > 0) {
                ra.setCmdAction(cmd);
            }
            ra.setIgnoreIt(this.owner._ignore.isSelected());
        }
        localv = this.owner;
        if (isEmpty == 0) {
            // _opOnTrap and _trapData are attached only when present; _trapData is filled by
            // TrapDataSelectListener.
            if (localv._opOnTrap != null) {
                ra.setOpOnTrap(this.owner._opOnTrap);
            }
            localv = this.owner;
        }
        if (localv._trapData != null) {
            ra.setTrapData(this.owner._trapData);
        }
        // Actions are attached only when at least one of them is set
        String action = ra.getSendEmail();
        // The email, sound and command checks end the save the same way, and the first non-null
        // one returns.
        if (isEmpty == 0) {
            if (action != null) {
                rule.setActions(ra);
                this.owner._rule = rule;
                this.owner.dispose();
                return;
            }
            action = ra.getSoundAction();
        }
        if (isEmpty == 0) {
            if (action != null) {
                rule.setActions(ra);
                this.owner._rule = rule;
                this.owner.dispose();
                return;
            }
            action = ra.getCmdAction();
        }
        if (action != null) {
            rule.setActions(ra);
            this.owner._rule = rule;
            this.owner.dispose();
            return;
        }
        // With none of those three, actions are still attached when ignore is ticked or trap
        // operation or data is present. Otherwise the rule is saved with null actions, and
        // performAction then returns false.
        if (ra.isIgnoreIt() || this.owner._opOnTrap != null || ra.getTrapData() != null) {
            rule.setActions(ra);
        }
        this.owner._rule = rule;
        this.owner.dispose();
    }

    final v owner;
}
