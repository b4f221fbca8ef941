/*
 * Modal dialog that lists the names of a caller's rule vector in a multi-select list, with Edit,
 * Delete and Close buttons. Each button listener receives this dialog, and the Edit and Delete
 * listeners also receive the list. The vector is stored by reference, so getRules hands listeners
 * the caller's own vector.
 */
package com.fenbetix.app.mibbrowser.trapaction;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class RuleManagerDialog extends JDialog
{
    /**
     * The caller's vector. Row i of the list names element i as it stood when the dialog was
     * built.
     */
    private Vector<ConfigFlags> _rules;

    public RuleManagerDialog(Frame frame, Vector<ConfigFlags> rules)
    {
        super(frame, true);
        setTitle("Manage Rules");
        _rules = rules;
        initializePanel();
    }

    private void initializePanel()
    {
        JList list = new JList();
        DefaultListModel listModel
            = new DefaultListModel();
        // Fills the model once, in vector order, with each rule's name. The model is not bound to
        // the vector, so later changes to the vector do not show here by themselves.
        for (Iterator iterator = _rules.iterator();
             ConfigFlags.flag || iterator.hasNext(); )
        {
            ConfigFlags rule = (ConfigFlags) iterator.next();
            listModel.addElement(rule.getName());

            if (ConfigFlags.flag)
            {
                break;
            }
        }

        list.setModel(listModel);
        list.setSelectionMode(ListSelectionModel.
                              MULTIPLE_INTERVAL_SELECTION);
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        // Preselects the first row when there is at least one rule, so Edit or Delete has a target
        // without a click. With an empty vector no row is selected.
        if (ConfigFlags.flag || _rules.size() > 0)
        {
            list.setSelectedIndex(0);
        }

        JPanel buttonPanel = new JPanel();
        JButton editButton = new JButton("Edit");

        JButton deleteButton
            = new JButton("Delete");
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseRuleManagerListener(
            this));
        editButton.addActionListener(new EditRuleListener(
            this, list));
        deleteButton.addActionListener(new
                                       DeleteRuleListener(this, list));

        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Static accessor that gives other classes in this package the dialog's rule vector.
     */
    static Vector getRules(RuleManagerDialog dialog)
    {
        return dialog._rules;
    }

}
