/*
 * A JLabel that turns on antialiasing for its Graphics2D before the label paints itself, unless
 * the flag is set to false.
 */
package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class AntiAliasLabel extends JLabel {

    boolean antiAlias = true;

    public AntiAliasLabel(String textLabelTitle)
	{
		super(textLabelTitle);
	}

    public void setAntiAlias(boolean antiAlias)
	{
		this.antiAlias = antiAlias;
	}

    public boolean isAntiAlias()
	{
		return this.antiAlias;
	}

    public void paintComponent(Graphics graphics)
	{
		// The hint is set before super.paintComponent so the label's own drawing uses it.
		if(antiAlias)
		{
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(graphics);
	}
}
