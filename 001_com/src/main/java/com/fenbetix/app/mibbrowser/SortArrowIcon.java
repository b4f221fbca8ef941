/*
 * Paints a small bevelled triangle for a sorted column header, pointing up for ascending and down
 * for descending, and draws it smaller for each lower sort priority; the icon reports a square box
 * of size by size pixels.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon to draw sort arrows on column headers. Arrows can be ascending or
 * descending. Arrows can be various sizes.
 */

class SortArrowIcon implements Icon {

    private boolean descending;
    private int size;
    private int priority;

    public SortArrowIcon(boolean descending, int size, int priority) {
        this.descending = descending;
        this.size = size;
        this.priority = priority;
    }
    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int d0 = AppFlags.flag;
		// Colours come from the component's background so the arrow matches the header, with gray
		// used when no component is given.
		Color color = (d0 != 0)? c.getBackground(): (c == null)? Color.GRAY: c.getBackground();
		
		// The width shrinks by a factor of 0.8 per priority level: size 16 with priority 0 gives
		// 8, and priority 1 gives 6.4, truncated to 6.
		int dx = (int)(size / 2 * Math.pow(.8, priority));
		int dy = (d0!=0) ? (descending ? -1 : 0) : (descending ? dx : -dx);
		// For descending arrows the base is raised by dx, so the downward tip lands where an
		// ascending arrow's base would sit.
		y += 5 * size / 6 + ((d0!=0) ? (descending ? 1 : 0) : (descending ? -dy : 0));
		// Each slanted edge is drawn a second time, offset one pixel by dir, which makes the edges
		// two pixels thick.
		int dir = (d0!=0) ? (descending ? 1 : 0) : (descending ? 1 : -1);
		g.translate(x, y);

		// DARK
		g.setColor(color.darker());
		g.drawLine(dx / 2, dy, 0, 0);
		g.drawLine(dx / 2, dy + dir, 0, dir);

		// LIGHT
		g.setColor(color.brighter());
		g.drawLine(dx / 2, dy, dx, 0);
		if (d0 == 0) {
			g.drawLine(dx / 2, dy + dir, dx, dir);
		}

		if (d0 == 0 && descending) {
			g.setColor(color.darker().darker());
		} else {
			g.setColor(color.brighter().brighter());
		}
		// The base line is dark for descending arrows and light for ascending ones, which
		// completes the bevel effect.
		g.drawLine(dx, 0, 0, 0);

		g.setColor(color);
		// Undoing the translation leaves the caller's Graphics in the state it was passed in.
		g.translate(-x, -y);
	}
    @Override
	public int getIconWidth() {
        return size;
    }
    @Override
	public int getIconHeight() {
        return size;
    }
}
