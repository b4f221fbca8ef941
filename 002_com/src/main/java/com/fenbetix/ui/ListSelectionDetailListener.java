/*
 * Rebuilds the MIB file editor's detail panel when the list selection settles on an OID tree node.
 * It clears owner.listPanel and adds a button bar with Save and, for table nodes only, Clone Table
 * Row. It then shows either one RowPanel per child instance in a scrolling column, or a single
 * RowPanel for the selected node.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.grid.Flags;
import com.fenbetix.util.UiConstants;

class ListSelectionDetailListener
    implements ListSelectionListener
{

    ListSelectionDetailListener(MibFileEditor mibfileeditor, JList jlist)
    {
        owner = mibfileeditor;
        list = jlist;
    }

    @Override
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        boolean stubbed = SimMainFrame.stubbed;
        Object selectedValue = listselectionevent;
        if(!stubbed)
        {
            // This returns when getValueIsAdjusting is true, so the panel is rebuilt only on
            // the final, non-adjusting event.
            if(listselectionevent.getValueIsAdjusting())
                return;
            selectedValue = list.getSelectedValue();
        }
        // The cast assumes every list value is an OidTreeNode.
        OidTreeNode selectedNode = (OidTreeNode)selectedValue;
        boolean tableNode;
        // A node without config is treated as a non-table node, so it gets a single row and no
        // clone button.
        if(!stubbed && selectedNode.config == null)
            tableNode = false;
        else
            tableNode = selectedNode.config.isTableNode();
        // Clearing the panel first keeps rows from earlier selections from piling up under the new
        // ones.
        owner.listPanel.removeAll();
        owner.listPanel.setLayout(new BorderLayout());
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        JButton cloneButton = new JButton("Clone Table Row");
        cloneButton.setFont(UiConstants.BUTTON_FONT);
        JButton saveButton = new JButton("Save");
        saveButton.setFont(UiConstants.BUTTON_FONT);
        // The Save listener also receives the clone button, even when that button is not shown.
        saveButton.addActionListener(new SaveButtonListener(this, cloneButton));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(saveButton);
        if(tableNode)
        {
            // The clone button is wired and added only for table nodes.
            cloneButton.addActionListener(new HideButtonListener(this, cloneButton));
            buttonPanel.add(cloneButton);
        }
        jpanel.add(buttonPanel, "Center");
        jpanel.setBorder(Flags.createOneSidedBorder(new int[] {
            3
        }, 1));
        owner.listPanel.add(jpanel, "North");
        if(tableNode)
        {
            JPanel rowsPanel = new JPanel();
            rowsPanel.setLayout(new javax.swing.BoxLayout(rowsPanel, javax.swing.BoxLayout.Y_AXIS));
            // Each child instance of a table node gets its own row, stacked top to bottom by the
            // Y-axis BoxLayout.
            for(OidTreeNode instancenode : selectedNode.children)
            {
                RowPanel noderow = new RowPanel();
                noderow.setValue(instancenode);
                rowsPanel.add(noderow);
            }

            JScrollPane jscrollpane = new JScrollPane(rowsPanel);
            jscrollpane.setBorder(null);
            owner.listPanel.add(jscrollpane, "Center");
            if(!stubbed)
            {
                // validate and repaint make Swing lay out and draw the replaced children.
                owner.listPanel.validate();
                owner.listPanel.repaint();
            }
        } else
        {
            RowPanel noderow1 = new RowPanel();
            owner.listPanel.add(noderow1, "Center");
            noderow1.setValue(selectedNode);
            owner.listPanel.validate();
            owner.listPanel.repaint();
        }
    }

    /**
     * List whose selected value supplies the node to display.
     */
    final JList list;
    /**
     * Editor whose listPanel is rebuilt on each final selection change.
     */
    final MibFileEditor owner;
}
