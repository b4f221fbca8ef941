package com.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * A border object that renders a line around the component with a lowered 
 * appearance, similar to a JSlider container. 
 */
final class LoweredBevelBorder extends BevelBorder { 
    LoweredBevelBorder(int bevelType) { 
        super(bevelType);
    } 
    
    /**
     * Draws a one-pixel sunken edge: inner shadow on the left and top lines, outer highlight on
     * the bottom and right lines.
     */
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) { 
        Color oldColor = g.getColor(); 
        g.translate(x, y); 
        g.setColor(getShadowInnerColor(c)); 
        g.drawLine(0, 0, 0, height-1); 
        g.drawLine(1, 0, width-1, 0); 
        g.setColor(getHighlightOuterColor(c)); 
        g.drawLine(1, height-1, width-1, height-1); 
        g.drawLine(width-1, 1, width-1, height-2); 
        g.translate(-x, -y); 
        g.setColor(oldColor); 
    } 
}
