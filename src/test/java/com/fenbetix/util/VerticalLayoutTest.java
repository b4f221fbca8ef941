package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class VerticalLayoutTest
{
    @Test
    void preferredHeightsThatFillTheInsideOfABorderedContainerAreKept()
    {
        JPanel parent = new JPanel(new VerticalLayout());
        // A 5 px border on a 50 px parent leaves 40 px inside, exactly the child's preferred
        // height. The layout must subtract the insets and keep 40 rather than shrink toward the
        // minimum of 10.
        parent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel child = new JPanel();
        child.setPreferredSize(new Dimension(50, 40));
        child.setMinimumSize(new Dimension(50, 10));
        parent.add(child);
        parent.setSize(60, 50);

        parent.doLayout();

        assertEquals(40, child.getHeight());
    }
}
