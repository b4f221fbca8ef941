/*
 * A lowered bevel border that draws only the listed sides, each as one line in the inner shadow
 * colour, set in from the edges by the given inset.
 */
package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

class SideBevelBorder extends BevelBorder {
	int[] sides;
	int insets;
	public SideBevelBorder(int[] sides,int insets) {
		super(BevelBorder.LOWERED);
		this.sides = sides;
		this.insets = insets;
	}
	protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.translate(x, y);
		g.setColor(getShadowInnerColor(c));
		// Values other than the four SwingConstants edges are skipped; origin and colour are
		// restored after drawing.
		for (int i = 0; i < sides.length; i++) {
			if (sides[i] == SwingConstants.TOP) {
				g.drawLine(insets, insets, width-insets, insets);
			} else if (sides[i] == SwingConstants.RIGHT) {
				g.drawLine(width-insets, insets, width-insets, height-insets);
			} else if (sides[i] == SwingConstants.BOTTOM) {
				g.drawLine(insets, height-insets, width-insets, height-insets);
			} else if (sides[i] == SwingConstants.LEFT) {
				g.drawLine(insets, insets, insets, height-insets);
			}
		}	
		g.translate(-x, -y);
		g.setColor(oldColor);
	}
}
