/*
 * Modal dialog that lets the user tick which MIB groups and tables to generate, and writes the
 * unticked names into a caller-supplied exclusion set. The constructor stores the group map, table
 * list and set. populate then builds one check box per group key and per table, unticks the names
 * already excluded, sorts the boxes and wires the Ok, Cancel, Check All and Clear All listeners.
 * The private ok method rebuilds the set from the unticked boxes, sets _isOk and disposes the
 * dialog; triggerOk lets other classes in the package run it, and the caller reads isOk
 * afterwards.
 */
package com.fenbetix.mibgen.ui;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.PanelLayout;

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

public class TableSelectionDialog extends JDialog
{
    JButton _okBtn;
    JButton _cancelBtn;
    JButton _clearAllBtn;
    JButton _checkAllBtn;
    /**
     * Set to true only inside ok, so any other way of closing the dialog leaves it false.
     */
    boolean _isOk;
    /**
     * Keys are cast to MibNode and their names label the group boxes; the map's values are never
     * read here.
     */
    HashMap _groups;
    ArrayList _tables;
    /**
     * The caller's own set, changed in place: populate reads it to untick boxes, and ok rewrites
     * it.
     */
    HashSet _excludedClasses;
    ArrayList _groupsCheckbox;
    ArrayList _tablesCheckbox;
    /**
     * Group and table items combined and sorted; CheckAllListener walks this list.
     */
    ArrayList _checkBoxes;

    public TableSelectionDialog(Frame frame, HashMap hashmap, ArrayList arraylist, HashSet hashset)
    {
        // true makes the dialog modal, so showing it blocks the caller until the dialog is
        // disposed.
        super(frame, true);
        _okBtn = new JButton("Ok");
        _cancelBtn = new JButton("Cancel");
        _clearAllBtn = new JButton("Clear All");
        _checkAllBtn = new JButton("Check All");
        _isOk = false;
        _groupsCheckbox = new ArrayList();
        _tablesCheckbox = new ArrayList();
        _groups = hashmap;
        _tables = arraylist;
        _excludedClasses = hashset;
        // populate uses the buttons, lists and set assigned above, so it must run after them.
        populate();
        setSize(350, 450);
    }

    public boolean isOk()
    {
        return _isOk;
    }

    private void ok()
    {
        _isOk = true;
        // Clearing first leaves the set holding exactly the names of the unticked boxes, so
        // earlier exclusions that have no box here are dropped.
        _excludedClasses.clear();
        boolean selected;
        if (CodeGenerator.controlFlag == 0)
        {
            if (_groups != null)
            {
                for (int i = 0; i < _groupsCheckbox.size(); i++)
                {
                    JCheckBox cb = (JCheckBox)_groupsCheckbox.get(i);
                    selected = cb.isSelected();
                    if (CodeGenerator.controlFlag == 0)
                    {
                        if (!selected)
                        {
                            // The box text is the node name, so unticking a group box labelled
                            // system adds system, not the Group-suffixed value stored in the map.
                            _excludedClasses.add(cb.getText());
                        }
                    }
                    if (CodeGenerator.controlFlag != 0)
                    {
                        break;
                    }
                }
            }
            if (CodeGenerator.controlFlag == 0)
            {
                // With no table list there are no table boxes to read, so ok disposes the dialog
                // and returns early.
                if (_tables == null)
                {
                    dispose();
                    return;
                }
            }
        }
        if (CodeGenerator.controlFlag == 0)
        {
            for (int i = 0; i < _tablesCheckbox.size(); i++)
            {
                JCheckBox cb = (JCheckBox)_tablesCheckbox.get(i);
                selected = cb.isSelected();
                if (CodeGenerator.controlFlag == 0)
                {
                    if (!selected)
                    {
                        _excludedClasses.add(cb.getText());
                    }
                }
                if (CodeGenerator.controlFlag != 0)
                {
                    break;
                }
            }
        }

        if (CodeGenerator.controlFlag == 0)
        {
            dispose();
        }
    }

    private void populate()
    {
        setTitle("Select tables/groups to be generated");
        _okBtn.addActionListener(new OkListener(this));
        _cancelBtn.addActionListener(new CancelListener(this));
        _clearAllBtn.addActionListener(new ClearAllListener(this));
        _checkAllBtn.addActionListener(new CheckAllListener(this));
        JPanel panel = new JPanel();
        panel.setLayout(new PanelLayout());

        ArrayList checkboxes = new ArrayList();
        String name;
        boolean flag;
        if (CodeGenerator.controlFlag == 0)
        {
            if (_groups != null)
            {
                for (Iterator it = _groups.keySet().iterator(); it.hasNext(); )
                {
                    MibNode node = (MibNode)it.next();
                    name = node.getName().toString();
                    // Boxes start ticked; only names already in the exclusion set are unticked
                    // below, so a fresh project starts with everything selected.
                    JCheckBox cb = new JCheckBox(name, true);
                    _groupsCheckbox.add(cb);
                    checkboxes.add(
                            new CheckBoxItem(cb));
                    flag = _excludedClasses.contains(name);
                    if (CodeGenerator.controlFlag == 0)
                    {
                        if (flag)
                        {
                            cb.setSelected(false);
                        }
                    }
                    if (CodeGenerator.controlFlag == 0)
                    {
                        continue;
                    }
                    break;
                }
            }
            if (CodeGenerator.controlFlag == 0)
            {
                if (_tables != null)
                {
                    for (Iterator it = _tables.iterator(); it.hasNext(); )
                    {
                        name = ((MibNode)it.next()).getName().toString();
                        JCheckBox cb = new JCheckBox(name, true);
                        _tablesCheckbox.add(cb);
                        checkboxes.add(
                                new CheckBoxItem(cb));
                        flag = _excludedClasses.contains(name);
                        if (CodeGenerator.controlFlag == 0)
                        {
                            if (flag)
                            {
                                cb.setSelected(false);
                            }
                        }
                        if (CodeGenerator.controlFlag == 0)
                        {
                            continue;
                        }
                        break;
                    }
                }
                // Collections.sort uses CheckBoxItem's natural ordering, so groups and tables
                // interleave in that order instead of groups first.
                Collections.sort(checkboxes);
                _checkBoxes = checkboxes;
            }
        }
        int i = 0;
        JPanel temp = panel;
        if (CodeGenerator.controlFlag == 0)
        {
            // The panel shows the boxes in sorted order, while _groupsCheckbox and _tablesCheckbox
            // keep insertion order for ok.
            while (i < checkboxes.size())
            {
                panel.add(((CheckBoxItem)checkboxes.get(i))._box);
                i++;
                if (CodeGenerator.controlFlag != 0)
                {
                    break;
                }
            }
            // temp becomes a separate button panel here; it stays equal to panel only when this
            // block is skipped.
            temp = new JPanel();
        }

        JPanel panel1 = temp;
        panel1.add(_okBtn);
        panel1.add(_cancelBtn);
        panel1.add(_checkAllBtn);
        panel1.add(_clearAllBtn);
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        // Only the check box panel scrolls; the button row stays fixed at the bottom.
        panel2.add(new JScrollPane(panel), "Center");
        panel2.add(panel1, "South");
        setContentPane(panel2);
    }

    /**
     * Static bridge that lets other classes in the package run the private ok method.
     */
    static void triggerOk(TableSelectionDialog tableselectiondialog)
    {
        tableselectiondialog.ok();
    }
}
