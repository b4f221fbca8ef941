/*
 * An editor pane that turns on antialiasing on the Graphics2D before the normal painting runs, so
 * its content is drawn smoothed. The cast assumes Swing passes a Graphics2D.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JEditorPane;

class AntialiasedEditorPane extends JEditorPane
{
    @Override
    public void paintComponent(Graphics graphics)
    {
        Graphics2D graphics2D = (Graphics2D)graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(graphics2D);
    }
}
