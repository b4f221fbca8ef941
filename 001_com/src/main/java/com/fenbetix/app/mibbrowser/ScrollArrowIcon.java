/*
 * Paints a 10 by 10 triangle centered on the component, with a gray outline every time and a black
 * fill only while the component is enabled.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Up or down arrow icon of the scroll items of a scrolling menu, drawn as a small triangle.
 */
class ScrollArrowIcon implements Icon
{
    /**
     * With xPoints {1,5,9}, UP has corners (1,9), (5,1) and (9,9), so its tip points up; DOWN
     * mirrors it with the tip at (5,9).
     */
    static ScrollArrowIcon UP = new ScrollArrowIcon(new int[] { 9, 1, 9 });
    static ScrollArrowIcon DOWN = new ScrollArrowIcon(new int[] { 1, 9, 1 });
    final int[] xPoints = new int[] { 1, 5, 9 };
    final int[] yPoints;

    ScrollArrowIcon(int[] yp)
    {
        yPoints = yp;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Dimension dim = c.getSize();
        // The x and y arguments are ignored and the box is centered on the component instead; a 30
        // by 20 component gives startX 10 and startY 5.
        int startX = dim.width / 2 - 5;
        int startY = dim.height / 2 - 5;

        Graphics g2 = g.create(startX, startY, 10, 10);
        g2.setColor(Color.GRAY);
        g2.drawPolygon(xPoints, yPoints, 3);

        if (c.isEnabled())
        {
            g2.setColor(Color.BLACK);
            g2.fillPolygon(xPoints, yPoints, 3);
        }
        g2.dispose();
    }

    public int getIconWidth()
    {
        return 0;
    }

    public int getIconHeight()
    {
        return 10;
    }
}
