package com.quasania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import com.valnedor.splitbar.SplitBarBase;

import org.junit.jupiter.api.Test;

class SplitLayoutTest
{
    @Test
    void panesShareTheRoomByWeightThenFollowAMovedBarAndScaleOnResize()
    {
        JPanel parent = new JPanel(new SplitLayout(1));
        JPanel left = new JPanel();
        JPanel right = new JPanel();
        SplitBarBase bar = new SplitBarBase(false);
        parent.add(left, "1");
        parent.add(bar);
        parent.add(right, "3");
        parent.setSize(new Dimension(403, 100));
        parent.doLayout();
        // The bar keeps its preferred width of 3; 400 pixels are split 1:3.
        assertEquals(100, left.getWidth());
        assertEquals(100, bar.getX());
        assertEquals(300, right.getWidth());
        assertEquals(100, right.getHeight());

        // A dropped bar moves itself; the next layout sizes the panes to it.
        bar.setLocation(200, 0);
        parent.doLayout();
        assertEquals(200, left.getWidth());
        // The right pane starts after the 3-pixel bar: 200 + 3 = 203, leaving 403 - 203 = 200.
        assertEquals(203, right.getX());
        assertEquals(200, right.getWidth());

        // The panes scale from their current 200:200, not the 1:3 weights, so 800 splits into 400
        // and 400.
        parent.setSize(new Dimension(803, 100));
        parent.doLayout();
        assertEquals(400, left.getWidth());
        assertEquals(400, right.getWidth());
    }
}
