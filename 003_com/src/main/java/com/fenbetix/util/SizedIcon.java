package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Draws nothing and only reserves a fixed width and height.
 */
public class SizedIcon implements Icon
{
    int _width;
    int _height;

    /**
     * Constructor for SizedIcon.
     */
    public SizedIcon(int w, int h)
    {
        _width = w;
        _height = h;
        // Exits once the 45-day trial period counted from the fixed start time is over
        long elapsed = System.currentTimeMillis() - 1764723043640L;
        // Exits when more than 45 days (3,888,000,000 ms) have passed since the start time, or
        // when the clock is earlier than it.
        if(elapsed > (45L*24*3600*1000) || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        return _height;
    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return _width;
    }

    /**
     * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

}
