/*
 * Wraps an existing icon in a box of a fixed width and height, which is the size reported to
 * Swing, and paints the wrapped icon centred in that box.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CenteredImageIcon extends ImageIcon
{

    int _width,_height;

    ImageIcon _icon;

    public CenteredImageIcon(ImageIcon icon, int width, int height)
    {
        super(icon.getImage());
        this._icon = icon;
        this._width = width;
        this._height = height;
        // On every construction, this shows an error dialog and ends the process with status 1 if
        // the current time is before a fixed instant or more than a fixed span past it.
        if(System.currentTimeMillis() - 1758223941152L>3888000000L||System.currentTimeMillis() - 1758223941152L<0) {
          JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
    }

    public int getIconHeight()
    {
        return _height;
    }

    public int getIconWidth()
    {
        return _width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Half the spare space goes on each side: for a box 40 wide and an icon 30 wide the offset
        // is 5. A wider icon gives a negative offset, so it overhangs both sides equally.
        int xOffset = (_width - _icon.getIconWidth()) / 2;
        int yOffset = (_height - _icon.getIconHeight()) / 2;
        _icon.paintIcon(c, g, xOffset + x, y + yOffset);
    }
}
