package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
* Border that paints only a vertical line on the left edge.
**/
class VerticalLineBorder extends LineBorder {
	final OwnerPanel owner;

	public VerticalLineBorder(OwnerPanel owner, Color color) {
		super(color);
		this.owner = owner;
	}

	/**
	 * Only the left edge is drawn, and the caller's graphics color is put back afterwards.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color dashColor = g.getColor();
		g.setColor(lineColor);
		g.drawLine(x, y, x, y + h - 1); //left

		g.setColor(dashColor);
	}
}
