/*
 * Deletes the selected rules from a w panel after a yes/no prompt. They are removed from n via
 * removeRuleByIDArray, from the vector returned by w.a(owner) and from the JList model. The list's
 * indices are used on both the vector and the model, so those two must hold the same rules in the
 * same order.
 */
package com.fenbetix.app.mibbrowser.c;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

class DeleteRuleListener implements ActionListener {
    DeleteRuleListener(w rulePanel, JList list) {
        this.owner = rulePanel;
        this.list = list;
    }

    public void actionPerformed(ActionEvent e) {
        int isEmpty = Rule.flag;
        int index = this.list.getSelectedIndex();
        if (isEmpty == 0) {
            // A negative index means nothing is selected. Message type 0 is
            // JOptionPane.ERROR_MESSAGE.
            if (index < 0) {
                JOptionPane.showMessageDialog(this.owner, "At least one row must be selected.",
                        "Error",
                        0);
                return;
            }
            // The confirm result overwrites index. Option type 0 is YES_NO_OPTION, and only a
            // result of 0 (YES_OPTION) goes on to delete.
            index = JOptionPane.showConfirmDialog(this.owner, "Are you sure to delete selected rule(s)?",
                    MibBrowserUtil.getString(
                            "Confirmation"),
                    0);
        }
        if (index != 0) {
            return;
        }
        DefaultListModel model = (DefaultListModel) this.list.getModel();
        int[] indices = this.list.getSelectedIndices();
        // IDs are gathered first, in selection order, so that one call to n removes every selected
        // rule.
        int[] ids = new int[indices.length];
        for (int i = 0; ; i++) {
            if (i >= indices.length) {
                n.removeRuleByIDArray(ids);
                // The descending loop needs ascending order. For example, a selection of [4, 1]
                // becomes [1, 4], so row 4 is deleted before row 1.
                Arrays.sort(indices);
                break;
            }
            ids[i] = ((Rule) w.a(this.owner).get(indices[i])).getId();
            if (isEmpty != 0) break;
        }
        // Remove from the highest index down so the lower indices stay valid
        for (int i = indices.length - 1; i >= 0; i--) {
            w.a(this.owner).removeElementAt(indices[i]);
            model.remove(indices[i]);
            if (isEmpty != 0) break;
        }
    }

    final w owner;
    final JList list;
}
