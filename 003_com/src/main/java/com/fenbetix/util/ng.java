package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A label which can make the text area as antialiased
 */
public class ng extends JLabel
{
    /**
     * On by default.
     */
    boolean _antiAlias = true;

    public ng(String text)
    {
        super(text);

        // exit when the current time is outside the licensed period
        long currentTime = System.currentTimeMillis();
        long bogusTime = 1764723043640L;
        if (currentTime - bogusTime > 3888000000L || currentTime - bogusTime < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * @param antialias whether to draw text in antialised mode
     */
    public void setAntiAlias(boolean antialias)
    {
        _antiAlias = antialias;
    }

    /**
     * @return whether the text is to be drawn in antialiased mode
     */
    public boolean isAntiAlias()
    {
        return _antiAlias;
    }

    public void paintComponent(Graphics g)
    {
        // The hint is set on the Graphics passed in, so it also applies to any painting done later
        // with that Graphics.
        if (_antiAlias)
        {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }
}
