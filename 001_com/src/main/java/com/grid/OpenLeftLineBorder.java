/*
 * Paints a one-pixel outline in the line color, then restores the graphics color.
 */
package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
 * Line border drawn on the top, right and bottom sides only.
 */
class OpenLeftLineBorder extends LineBorder
{
	final StatusBar owner;
	public OpenLeftLineBorder(StatusBar owner, Color border)
	{
		super(border);
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g,
		int x, int y, int w, int h)
	{
		Color oldColor = g.getColor();
		g.setColor(lineColor);
		// Both sizes drop by one so the right and bottom lines land on the last pixel inside the
		// bounds, e.g. w=50 draws at x+49.
		w-=1;
		h-=1;
		g.drawLine(x,y,x+w,y);
		g.drawLine(x+w,y,x+w,y+h);
		g.drawLine(x,y+h,x+w,y+h);
		g.setColor(oldColor);
	}
}
