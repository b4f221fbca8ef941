/*
 * Opens a v editor, sized 780x880 and centred on the main frame, for the selected rule of a w
 * panel. If getRule returns a rule, it replaces the old one at the same index in the panel's
 * vector, in n via updateRule, and in the JList model. A null result leaves everything unchanged.
 */
package com.fenbetix.app.mibbrowser.c;

import com.a.jc;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

class EditRuleListener implements ActionListener {
    EditRuleListener(w rulePanel, JList list) {
        this.owner = rulePanel;
        this.list = list;
    }

    public void actionPerformed(ActionEvent e) {
        int isEmpty = Rule.flag;
        int index = this.list.getSelectedIndex();
        if (isEmpty == 0) {
            // getSelectedIndex gives the lowest selected row, so with several rows selected only
            // that one is edited.
            if (index < 0) {
                JOptionPane.showMessageDialog(this.owner, "One row must be selected.",
                        "Error", 0);
                return;
            }
            Rule r = (Rule) w.a(this.owner).
                    get(index);
            v dlg = new v(MainFrame.getFrame(), r);
            dlg.setSize(780, 880);
            jc.centerOnFrame(MainFrame.getFrame(), dlg);
            dlg.setVisible(true);
            r = dlg.getRule();
            if (r == null) {
                return;
            }
            // Removing and then inserting at the same index keeps the rule's position. The model
            // is changed the same way so that the shown row matches the vector.
            w.a(this.owner).
                    removeElementAt(index);
            w.a(this.owner).
                    insertElementAt(r, index);
            n.updateRule(r);
            DefaultListModel model = (DefaultListModel) this.list.getModel();
            model.remove(index);
            model.add(index, r);
        }
    }

    final w owner;
    final JList list;
}
