package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A colored square icon, filled when selected and outlined otherwise.
 */
public class CheckBoxIcon implements Icon
{
    // set the size information of icon
    private int _width;
    /**
     * Width and height are the values the icon reports to Swing.
     */
    private int _height;

    // set the color of icon
    private Color _iconColor;

    private boolean _isSelected;
    final ColorCellRenderer renderer;

    /**
     * Construct the icon.
     * @param color the color of icon
     * @param width the width of the icon
     * @param height the height of the icon
     * @param isSelected whether the icon is filled; otherwise only its outline is drawn.
     */
    public CheckBoxIcon(ColorCellRenderer renderer, Color color, int width, int height, boolean isSelected)
    {
	this.renderer = renderer;
	_iconColor = color;
	_width = width;
	_height = height;
	_isSelected = isSelected;
    }

    @Override
    public int getIconHeight()
    {
	return _height;
    }

    @Override
    public int getIconWidth()
    {
	return _width;
    }

    /**
     * When flag is 0, a selected icon is only filled; otherwise it is only outlined. A selected
     * icon with a nonzero flag gets both.
     */
    @Override
    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        int flag = AppFlags.flag;
	graphics.setColor(_iconColor);
	// After translate(x, y) the rect calls draw at the origin, so shapes land at (x, y) in the
	// original space.
	graphics.translate(x, y);

	//fill the icon
	if (_isSelected)
	{
	    graphics.fillRect(0, 0, _width, _height);
	    if (flag == 0)
	    {
	        // The translation must be undone before the early return, or the caller's Graphics
	        // stays shifted.
	        graphics.translate(-x, -y);
	        return;
	    }
	}

	// draw a rectangle
	graphics.drawRect(0, 0, _width, _height);

	graphics.translate(-x, -y);
    }
}
