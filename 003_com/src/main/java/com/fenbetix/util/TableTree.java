/*
 * JTree used as a table cell renderer. getTableCellRendererComponent records the row being drawn
 * and sets the background from the selection state, paint shifts the graphics up by that row times
 * the row height so the matching tree row lands in the cell, and setBounds pins the tree at y 0
 * with treeTable's height. setRowHeight copies the tree's row height to treeTable so both use the
 * same height.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class TableTree extends JTree
    implements TableCellRenderer
{

    public TableTree(sg treeTable, TreeModel model)
    {
        super(model);
        this.treeTable = treeTable;
    }

    public void updateUI()
    {
        super.updateUI();
        TreeCellRenderer renderer = getCellRenderer();
        TreeCellRenderer renderer1 = renderer;
        if(MibBrowserUtil.z == 0)
        {
            if(!(renderer instanceof DefaultTreeCellRenderer))
                return;
            renderer1 = renderer;
        }
        DefaultTreeCellRenderer defaultRenderer = (DefaultTreeCellRenderer)renderer1;
        // Selected tree text uses the table's selection colours so the tree cell matches the rest
        // of the selected row.
        defaultRenderer.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
        defaultRenderer.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
    }

    public void setRowHeight(int i)
    {
        int guard = MibBrowserUtil.z;
        if(guard == 0)
        {
            // A non-positive height is ignored entirely, and treeTable is left unchanged.
            if(i <= 0)
                return;
            super.setRowHeight(i);
        }
        // keeps the table's row height equal to the tree's
        sg table = treeTable;
        if(guard == 0)
        {
            if(table == null)
                return;
            table = treeTable;
        }
        if(guard == 0)
        {
            if(table.getRowHeight() == i)
                return;
            table = treeTable;
        }
        table.setRowHeight(getRowHeight());
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, 0, width, treeTable.getHeight());
    }

    public void paint(Graphics g)
    {
        // Example: row 3 with a row height of 16 translates by -48, so tree row 3 is drawn at the
        // top of the cell.
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        int guard = MibBrowserUtil.z;
        if(guard == 0)
        {
            if(!isSelected)
            {
                setBackground(table.getBackground());
                visibleRow = row;
                return this;
            }
            setBackground(table.getSelectionBackground());
        }
        if(guard != 0)
            setBackground(table.getBackground());
        visibleRow = row;
        return this;
    }

    final sg treeTable;
    protected int visibleRow;
}
