package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * A border object that renders a line around the component with a raised 
 * highlight, similar to a JButton offset from the container. 
 */
final class RaisedBevelBorder extends BevelBorder { 
    RaisedBevelBorder(int bevelType) { 
        super(bevelType);
    } 
     
    /**
     * Draws a one-pixel raised edge: highlight on the left and top lines, shadow on the bottom and
     * right lines, with the origin moved to the border's corner.
     */
    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) { 
        Color oldColor = g.getColor(); 
        g.translate(x, y);
        g.setColor(getHighlightOuterColor(c)); 
        g.drawLine(0, 0, 0, height-1); 
        g.drawLine(1, 0, width-1, 0); 
        g.setColor(getShadowOuterColor(c)); 
        g.drawLine(1, height-1, width-1, height-1); 
        g.drawLine(width-1, 1, width-1, height-2); 
        // Undoes the translation and restores the color so later painting with this Graphics is
        // unaffected.
        g.translate(-x, -y); 
        g.setColor(oldColor); 
    } 
}
