/*
 * Opens the rule editor on the selected rule. If the user confirms, the edited rule replaces the
 * old one at the same position in the dialog's rule vector, in RuleStore and in the list model, so
 * all three stay index-aligned.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.grid.Flags;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class EditRuleListener implements ActionListener {
  final JList list;
  final RuleManagerDialog managerDialog;

  EditRuleListener(RuleManagerDialog ruleManagerDialog, JList list) {
    managerDialog = ruleManagerDialog;
    this.list = list;
  }

  public void actionPerformed(ActionEvent e) {
    int sel = list.getSelectedIndex();
    // getSelectedIndex gives the lowest selected index, so when several rows are selected only the
    // first one is edited.
    if (!debugFlag && (sel >= 0)) {
      ConfigFlags selectedRule = (ConfigFlags) RuleManagerDialog.getRules(managerDialog).get(sel);
      TrapRuleDialog editDialog = new TrapRuleDialog(MainFrame.getFrame(), selectedRule);
      editDialog.setSize(780, 880);
      Flags.centerOnFrame(MainFrame.getFrame(), editDialog);

      // The result is read right after setVisible returns. A null rule, which the Cancel handler
      // leaves behind, means nothing changes.
      editDialog.setVisible(true);

      ConfigFlags rule = editDialog.getRule();
      if (rule != null) {

        RuleManagerDialog.getRules(managerDialog).removeElementAt(sel);
        RuleManagerDialog.getRules(managerDialog).insertElementAt(rule, sel);

        RuleStore.updateRule(rule);

        DefaultListModel model = (DefaultListModel) list.getModel();
        model.remove(sel);
        model.add(sel, rule);
      }
    }
    else if (!debugFlag) {
      JOptionPane.showMessageDialog(managerDialog, "One row must be selected.", "Error",
              JOptionPane.ERROR_MESSAGE);
    }
  }

}
