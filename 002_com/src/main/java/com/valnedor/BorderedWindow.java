/*
 * An owned top-level window that fills itself with its background color, outlines itself in the
 * border color, and then paints its children. Its insets come from an optional Border, or default
 * to one pixel on each side so children sit inside the outline.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;

import javax.swing.border.Border;

class BorderedWindow extends Window
{
    protected Border _border;
	Color borderColor = Color.gray;
	Point offset;
	Frame owner;

	BorderedWindow(Frame owner) {
		super(owner);
		this.owner = owner;
	}

	public Point getOffset() {
		return offset;
	}

	public void setOffset(Point offset) {
		this.offset = offset;
	}

	public void setBorderColor(Color clr) {
		if (borderColor == clr)	return;
		borderColor = clr;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void paint(Graphics g) {
		Color prev = g.getColor();
		g.setColor(getBackground());
		Dimension s = getSize();
		g.fillRect(0, 0, s.width, s.height);
		g.setColor(getBorderColor());
		// Width and height minus one keep the right and bottom edges inside the window, because
		// drawRect covers one pixel more than the given size in each direction.
		g.drawRect(0, 0, s.width - 1, s.height - 1);
		g.setColor(prev);

        super.paint(g);
	}

    public void setBorder(Border b) {
        _border = b;
    }
    
    public Border getBorder() {
        return this._border;
    }

    public java.awt.Insets getInsets() {
    	Border b = getBorder();
        if (b == null)
        	return new Insets(1, 1, 1, 1);
        else
        	return b.getBorderInsets(this);
    }
}
