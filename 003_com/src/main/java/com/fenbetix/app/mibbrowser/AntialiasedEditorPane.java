/*
 * Paints the editor pane with antialiasing on by setting the rendering hint before the standard
 * Swing painting runs.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JEditorPane;

class AntialiasedEditorPane extends JEditorPane {
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g);
    }
}
