/*
 * Draws a small arrow button that reacts to the mouse. It fills the background, then draws border
 * lines in a colour taken from the owner. On rollover it adds light and shadow edges. It finishes
 * with a triangle placed by paintTriangle, shifted one pixel while the button is pressed. The
 * preferred width is fixed at 16, and the height comes from ah.a(uig, 0).
 */
package com.fenbetix.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ArrowButton extends xg {
	final ah uig;

	public ArrowButton(ah owner, int arrowDirection) {
		super(owner, arrowDirection);
		uig = owner;
		setRolloverEnabled(true);
	}

	public Dimension getPreferredSize() {
		return new Dimension(16, ah.a(uig, 0));
	}

	public void paint(Graphics g) {
		int w = getSize().width;
		int h = getSize().height;

		Color orgColor = g.getColor();
		boolean isPressed = getModel().isPressed();
		boolean isRollover = getModel().isRollover();
		boolean isEnabled = isEnabled();

		/* draw square button. */
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);

		/* draw basic side borders. */
		g.setColor(ah.a(uig));
		// Direction 7 draws both side edges. Every other direction draws one edge, two pixels in
		// from the right.
		if (this.direction == 7) {
			g.drawLine(0, 0, 0, h - 1);
			g.drawLine(w - 1, 0, w - 1, 0);
		} else {
			g.drawLine(w - 2, h - 1, w - 2, 0);
		}

		/* draw basic top borders. */
		g.drawLine(0, 0, w - 2, 0);

		/* if rollover, highlight button. */
		if (isRollover) {
			Color light;
			Color shadow;
			// Pressing moves ah.c() from the light edges to the shadow edge, which swaps which
			// sides stand out.
			if (isPressed) {
				shadow = ah.c();
				light = ah.b(uig);
			} else {
				light = ah.c();
				shadow = ah.c(uig);
			}

			g.setColor(light);
			if (this.direction == 7) {
				g.drawLine(1, 1, 1, h - 1);          //left
				g.drawLine(1, 1, w - 2, 1);          //top
				g.setColor(shadow);
				g.drawLine(w - 1, h - 1, w - 1, 1);  //right
			} else {
				g.drawLine(0, 1, 0, h - 1);          //left
				g.drawLine(0, 1, w - 3, 1);          //top
				g.setColor(shadow);
				g.drawLine(w - 3, h - 1, w - 3, 1);  //right
			}
		}

		// Below 5 pixels on either side, no arrow is drawn, but the caller's colour is still
		// restored.
		if (h < 5 || w < 5) {
			g.setColor(orgColor);
			return;
		}
		if (isPressed) {
			g.translate(1, 1);
		}
		// For example, w=16 and h=20 give min(4, 5)=4, so the triangle is 4 pixels at (6, 8).
		int size = Math.min((h - 4) / 3, (w - 4) / 3);
		size = Math.max(size, 2);
		paintTriangle(g, (w - size) / 2, (h - size) / 2, size, this.direction, isEnabled);
		if (isPressed) {
			// Undoes the pressed offset so later painting on the same Graphics is not shifted.
			g.translate(-1, -1);
		}
		g.setColor(orgColor);
	}
}
