/*
 * Lays out a styled label's children, either side by side or stacked and centred. The choice
 * follows the label's style field, which is read on each layout. The preferred size comes from the
 * first child plus the parent's insets. The minimum size is the same as the preferred size.
 */
package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

class StackLayout implements LayoutManager, Serializable {
    final StyledLabel styledLabel;

    StackLayout(StyledLabel styledLabel) {
        this.styledLabel = styledLabel;
    }

    public void addLayoutComponent(String none, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * An empty parent has no first component, so its preferred size is zero.
     */
    public Dimension preferredLayoutSize(Container parent) {
        // Only the first child counts, so any further children add nothing to the preferred size.
        Component firstComp = parent.getComponentCount() > 0 ? parent.getComponent(0) : null;
        if (firstComp == null) {
            return new Dimension(0, 0);
        }

        Dimension d = firstComp.getPreferredSize();
        Insets ins = parent.getInsets();
        d.width += ins.left + ins.right;
        d.height += ins.top + ins.bottom;
        return d;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Lays the components out one after another with a gap of 3,
     * in a row when the style is 0, otherwise centered in a column
     */
    public void layoutContainer(Container parent) {
        try {
            Insets ins = parent.getInsets();
            int i = 0;
            int count = parent.getComponentCount();
            // The same 3-pixel gap separates children across in style 0 and down in every other
            // style.
            int vGap = 3;
            int x = ins.left;
            int y = ins.top;
            Dimension d = parent.getSize();
            d.width -= ins.left + ins.right;
            d.height -= ins.top + ins.bottom;

            while (i < count) {
                Component comp = parent.getComponent(i);
                // Each child gets its preferred size and is not shrunk to fit, so children can run
                // past the parent's edge.
                comp.setSize(comp.getPreferredSize());
                Dimension compSize = comp.getSize();

                if (styledLabel._style == 0) {
                    comp.setBounds(x, y, compSize.width, compSize.height);
                    x += compSize.width + vGap;
                } else {
                    // The width comes from the styled label's i-th child. For example, an inner
                    // width of 100 and a child width of 40 give xx = 50 - 20 = 30. This is
                    // measured from the parent's left edge, without adding the left inset.
                    int xx = d.width / 2 - styledLabel.getComponent(i).getSize().width / 2;

                    comp.setBounds(xx, y, compSize.width, compSize.height);
                    y += compSize.height + vGap;
                }
                i++;
            }
        } catch (Exception e) {
        }
    }
}
