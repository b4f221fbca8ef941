/*
 * Deletes the rules selected in the rule manager list after a confirmation prompt. It removes them
 * from RuleStore by id, then from the dialog's rule vector and from the list model. The rule
 * vector and the list model hold the same rules at the same indices, which is what keeps them in
 * step.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import static com.fenbetix.app.mibbrowser.trapaction.ConfigFlags.debugFlag;

class DeleteRuleListener implements ActionListener {
  final JList list;
  final RuleManagerDialog managerDialog;

  DeleteRuleListener(RuleManagerDialog ruleManagerDialog, JList list) {
    managerDialog = ruleManagerDialog;
    this.list = list;
  }

  public void actionPerformed(ActionEvent e) {
    int sel = list.getSelectedIndex();
    // An index of -1 means nothing is selected, so the user is told and nothing is removed.
    if (!debugFlag && (sel < 0)) {
      JOptionPane.showMessageDialog(managerDialog, "At least one row must be selected.", "Error",
              JOptionPane.ERROR_MESSAGE);
      return;
    }

    int confirmation = debugFlag ? sel : JOptionPane.showConfirmDialog(
            managerDialog, "Are you sure to delete selected rule(s)?", MibBrowserUtil
                    .getString("Confirmation"), JOptionPane.YES_NO_OPTION);
    if (confirmation != JOptionPane.YES_OPTION) {
      return;
    }

    DefaultListModel model = (DefaultListModel) list.getModel();
    int[] selectedIdx = list.getSelectedIndices();
    int[] idArray = new int[selectedIdx.length];
    for (int i = 0; i < selectedIdx.length; i++) {
      // The ids are read before any removal, while the selected indices still point at the chosen
      // rules.
      idArray[i] = ((ConfigFlags) RuleManagerDialog.getRules(managerDialog).get(selectedIdx[i]))
              .getId();
      if (debugFlag) {
        break;
      }
    }

    // an early stop of the loop above skips removing and sorting
    if (!debugFlag || (selectedIdx.length == 0)) {
      RuleStore.removeRuleByIDArray(idArray);
      Arrays.sort(selectedIdx);
    }
    // Removal runs from the highest index down so earlier removals don't shift the rest. With rows
    // 1 and 3 selected, removing row 1 first would turn the original row 4 into the new row 3, and
    // that row would be deleted by mistake.
    for (int i = selectedIdx.length - 1; i >= 0; i--) {
      RuleManagerDialog.getRules(managerDialog).removeElementAt(selectedIdx[i]);
      model.remove(selectedIdx[i]);
      if (debugFlag) {
        break;
      }
    }
  }

}
