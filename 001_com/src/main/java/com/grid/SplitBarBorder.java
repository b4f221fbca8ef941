package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Raised edges on the two long sides of a split bar of a MultiPaneBase: light on the leading
 * side, dark on the trailing side.
 */
class SplitBarBorder extends AbstractBorder {
	final MultiPaneBase multiPane;

	SplitBarBorder(MultiPaneBase multiPane) {
		this.multiPane = multiPane;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color bg = c.getBackground();
		Color oldColor = g.getColor();
		// HORIZONTAL_SPLIT bars are tall, so the edges are the left and right lines. Otherwise the
		// edges are the top and bottom.
		boolean acrossX = multiPane.getOrientation() == MultiPaneBase.HORIZONTAL_SPLIT;
		g.setColor(bg.brighter());
		if (acrossX) g.drawLine(x, y, x, y + height - 1);
		else g.drawLine(x, y, x + width - 1, y);
		g.setColor(bg.darker());
		if (acrossX) g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		else g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.setColor(oldColor);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// One pixel is reserved on all four sides, though only two are drawn.
		return new Insets(1, 1, 1, 1);
	}
}
