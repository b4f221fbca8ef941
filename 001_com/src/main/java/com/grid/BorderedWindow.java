/*
 * An owned AWT window that paints a flat background with a one-pixel outline in the border color,
 * then lets Window paint its children. Its insets come from an optional Swing Border, or are one
 * pixel on each side when no border is set, which matches the drawn outline.
 */
package com.grid;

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
    Frame _frame;

    BorderedWindow(final Frame frame)
    {
        super(frame);
        _frame = frame;
    }

    public java.awt.Point getOffset()
    {
        return offset;
    }

    public void setOffset(final java.awt.Point offset)
    {
        this.offset = offset;
    }

    /**
     * The identity check only skips a redundant assignment. No repaint is requested here, so a new
     * color shows at the next paint.
     */
    public void setBorderColor(final java.awt.Color borderColor)
    {
        if (this.borderColor == borderColor)
            return;
        this.borderColor = borderColor;
    }

    public java.awt.Color getBorderColor()
    {
        return borderColor;
    }

    public void paint(final Graphics g)
    {
        final Color savedColor = g.getColor();

        final Color bkColor = getBackground();
        g.setColor(bkColor);
        final Dimension dim = getSize();
        g.fillRect(0, 0, dim.width, dim.height);

        g.setColor(getBorderColor());
        // Width and height are reduced by one because drawRect covers width+1 by height+1 pixels,
        // so the outline stays inside the window.
        g.drawRect(0, 0, dim.width - 1, dim.height - 1);

        // The caller's color is restored before Window.paint, so child painting does not inherit
        // the border color.
        g.setColor(savedColor);
        super.paint(g);
    }

    public void setBorder(final Border border)
    {
        _border = border;
    }

    public Border getBorder()
    {
        return _border;
    }

    public Insets getInsets()
    {
        Border b = getBorder();
        if (b == null)
            return new Insets(1, 1, 1, 1);
        return b.getBorderInsets(this);
    }

}
