package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel laid out by a FlowLayout that can tell how tall it must be to show all its children.
 */
public class BasePanel extends JPanel
{
    /**
     * The height the FlowLayout needs to place every visible child at the panel's current width,
     * wrapping rows the way FlowLayout does.
     */
    public int getPreferredHeight()
    {
        // Assumes the layout is a FlowLayout; any other layout makes this cast throw
        // ClassCastException.
        FlowLayout layout = (FlowLayout) getLayout();
        int hgap = layout.getHgap();
        int vgap = layout.getVgap();
        Insets insets = getInsets();
        int maxWidth = getWidth() - (insets.left + insets.right + hgap * 2);
        int height = insets.top + insets.bottom + vgap;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getComponentCount(); i++)
        {
            Component c = getComponent(i);
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            // Only a non-empty row wraps, so a child wider than maxWidth still gets a row of its
            // own.
            if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth)
            {
                height += rowHeight + vgap;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? hgap : 0) + d.width;
            rowHeight = Math.max(rowHeight, d.height);
        }
        // Adds the last row, which the loop never closes, and the bottom gap.
        return height + rowHeight + vgap;
    }
}
