/*
 * Modal dialog that lets the user choose which MIB tables and groups get generated. Building the
 * layout creates one check box per table key and per group, unticks any name already in the shared
 * excludedNames set, and shows them all sorted by label. The OK listener reaches applySelection
 * through confirm, which rewrites excludedNames from the unticked boxes and sets the flag that
 * isOk reports. Only applySelection changes excludedNames or confirmed.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfigDialog extends JDialog {

    JButton okButton = new JButton("Ok");
    JButton cancelButton = new JButton("Cancel");
    JButton clearAllButton = new JButton("Clear All");
    JButton checkAllButton = new JButton("Check All");
    /**
     * Stays false unless applySelection runs, so callers can use isOk to tell an OK close from any
     * other close.
     */
    boolean confirmed = false;

    /**
     * Only the keys, which are MibNode tables, are read; the values are ignored.
     */
    HashMap tables;
    ArrayList tableBoxes = new ArrayList();

    ArrayList groupBoxes = new ArrayList();
    ArrayList groups;
    HashSet excludedNames;

    // all tables and groups in one list
    ArrayList allBoxes;

    public ConfigDialog(Frame parent, HashMap tables, ArrayList groups, HashSet excludedNames) {
        // Passing true makes the dialog modal, so showing it blocks until it is disposed.
        super(parent, true);
        this.tables = tables;
        this.groups = groups;
        this.excludedNames = excludedNames;
        buildLayout();
        setSize(350, 450);
    }

    public boolean isOk() {
        return confirmed;
    }

    private void applySelection() {
        confirmed = true;
        // The caller's set is cleared and refilled in place, so the caller sees the new exclusions
        // through its own reference.
        excludedNames.clear();

        // Add all excluded tables and groups to the excludedNames list
        if (tables != null) {
            for (int i = 0; i < tableBoxes.size(); i++) {
                JCheckBox cb = (JCheckBox) tableBoxes.get(i);
                if (!cb.isSelected()) excludedNames.add(cb.getText());
            }
        }

        if (groups == null) {
            dispose();
            return;
        }
        // Table and group names go into one set, so a table and a group with the same name are
        // excluded or kept together.
        for (int i = 0; i < groupBoxes.size(); i++) {
            JCheckBox cb = (JCheckBox) groupBoxes.get(i);
            if (!cb.isSelected()) excludedNames.add(cb.getText());
        }
        dispose();
    }


    private void buildLayout() {
        setTitle("Select tables/groups to be generated");
        okButton.addActionListener(new ConfirmListener(this));
        cancelButton.addActionListener(new DisposeActionListener(this));
        clearAllButton.addActionListener(new ClearAllListener(this));
        checkAllButton.addActionListener(new CheckAllListener(this));

        JPanel box = new JPanel();
        box.setLayout(new VerticalLayout());
        // Create tables/groups nodes in this window.
        ArrayList nodes = new ArrayList();
        if (tables != null) {
            Iterator keys = tables.keySet().iterator();
            while (keys.hasNext()) {
                MibNode node = (MibNode) keys.next();
                String name = node.getName().toString();
                // Boxes start ticked, and a name already in excludedNames is unticked so earlier
                // exclusions carry over.
                JCheckBox cb = new JCheckBox(name, true);
                tableBoxes.add(cb);
                nodes.add(new CheckBoxItem(cb));

                boolean excluded = excludedNames.contains(name);
                if (excluded) {
                    cb.setSelected(false);
                }
            }

        }

        if (groups != null) {
            Iterator itr = groups.iterator();
            while (itr.hasNext()) {
                MibNode node = (MibNode) itr.next();
                String name = node.getName().toString();
                JCheckBox cb = new JCheckBox(name, true);
                groupBoxes.add(cb);
                nodes.add(new CheckBoxItem(cb));

                boolean excluded = excludedNames.contains(name);
                if (excluded) {
                    cb.setSelected(false);
                }
            }
        }
        // The sort compares CheckBoxItem labels, so tables and groups are interleaved
        // alphabetically, and this same sorted list becomes allBoxes for the check-all and
        // clear-all handlers.
        Collections.sort(nodes);

        // Store all boxes here < table boxes + group boxes >
        allBoxes = nodes;

        for (int i = 0; i < nodes.size(); i++) {
            box.add(((CheckBoxItem)nodes.get(i)).checkBox);
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(checkAllButton);
        buttonPanel.add(clearAllButton);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The scroll pane keeps a long list usable inside the fixed 350 by 450 size.
        panel.add(new JScrollPane(box), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(panel);
    }

    // Lets the OK button listener apply the current selection
    static void confirm(ConfigDialog dialog) {
        dialog.applySelection();
    }

}
