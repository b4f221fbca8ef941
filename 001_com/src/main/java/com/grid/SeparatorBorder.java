package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Etched line down the middle of a vertical SeparatorBar.
 */
class SeparatorBorder extends AbstractBorder {
	final SeparatorBar bar;

	SeparatorBorder(SeparatorBar bar) {
		this.bar = bar;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color bg = c.getBackground();
		Color oldColor = g.getColor();
		// Two one-pixel lines share the centre, dark then light. For example, x 0 and width 10
		// give mid 4, so the lines fall at 4 and 5.
		int mid = x + width / 2 - 1;
		g.setColor(bg.darker());
		g.drawLine(mid, y, mid, y + height - 1);
		g.setColor(bg.brighter());
		g.drawLine(mid + 1, y, mid + 1, y + height - 1);
		g.setColor(oldColor);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// No insets, so the bar's own size alone decides the space it takes.
		return new Insets(0, 0, 0, 0);
	}
}
