package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A grid for forms: each column is as wide as its widest cell and each row as tall as its
 * tallest cell, instead of GridLayout's equal cells. Cells are filled row by row.
 */
public class FormGridLayout extends GridLayout
{
    public FormGridLayout(int rows, int cols, int hgap, int vgap)
    {
        super(rows, cols, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        // Holding the tree lock keeps the children from changing while they are measured.
        synchronized (parent.getTreeLock())
        {
            int[][] sizes = cellSizes(parent);
            Insets insets = parent.getInsets();
            // Gaps fall only between cells: 3 columns take 2 horizontal gaps.
            int w = insets.left + insets.right + getHgap() * (sizes[0].length - 1);
            int h = insets.top + insets.bottom + getVgap() * (sizes[1].length - 1);
            for (int c = 0; c < sizes[0].length; c++)
                w += sizes[0][c];
            for (int r = 0; r < sizes[1].length; r++)
                h += sizes[1][r];
            return new Dimension(w, h);
        }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            int[][] sizes = cellSizes(parent);
            int cols = sizes[0].length;
            Insets insets = parent.getInsets();
            int y = insets.top;
            for (int r = 0; r < sizes[1].length; r++)
            {
                int x = insets.left;
                // The last row may be partial; the index check stops after the last component.
                for (int c = 0; c < cols && r * cols + c < parent.getComponentCount(); c++)
                {
                    // Each cell gets its column's full width and its row's full height, so nothing
                    // is centered.
                    parent.getComponent(r * cols + c).setBounds(x, y, sizes[0][c], sizes[1][r]);
                    x += sizes[0][c] + getHgap();
                }
                y += sizes[1][r] + getVgap();
            }
        }
    }

    // [0] the column widths, [1] the row heights
    private int[][] cellSizes(Container parent)
    {
        int n = parent.getComponentCount();
        // With no column count, the columns follow from the rows: 10 components over 3 rows give
        // (10 + 2) / 3 = 4 columns.
        int cols = getColumns() > 0 ? getColumns() : (n + getRows() - 1) / Math.max(getRows(), 1);
        // At least one column, so the divisions below never divide by zero, even for an empty
        // parent.
        cols = Math.max(cols, 1);
        // At least one row, so an empty parent still has a row of height 0.
        int rows = Math.max((n + cols - 1) / cols, 1);
        int[][] sizes = { new int[cols], new int[rows] };
        for (int i = 0; i < n; i++)
        {
            Component comp = parent.getComponent(i);
            Dimension d = comp.getPreferredSize();
            sizes[0][i % cols] = Math.max(sizes[0][i % cols], d.width);
            sizes[1][i / cols] = Math.max(sizes[1][i / cols], d.height);
        }
        return sizes;
    }
}
