/*
 * Border that paints only a one-pixel vertical line down the left edge, in the line color.
 */
package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

class LeftLineBorder extends LineBorder
{
	final StatusBar owner;
	public LeftLineBorder(StatusBar owner, Color border)
	{
		super(border);
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g,
		int x, int y, int w, int h)
	{
		Color oldColor = g.getColor();
		g.setColor(lineColor);
		// Height drops by one so the line ends on the last pixel row, e.g. h=20 reaches y+19.
		h-=1;
		g.drawLine(x,y,x,y+h);
		g.setColor(oldColor);
	}
}
