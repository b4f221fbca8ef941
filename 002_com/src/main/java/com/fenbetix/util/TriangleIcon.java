/*
 * Draws a diamond-shaped Swing icon in one color, filled or outlined, 10 by 10 unless a size is
 * given. The four-argument constructor stores the settings and builds the polygon once; paintIcon
 * only moves the Graphics origin and draws that stored shape. Every constructor also runs
 * LicenseCheck.go() and the time-window check.
 */
package com.fenbetix.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class TriangleIcon implements Icon {
	private int		width;
	private int		height;
	private boolean	filled;
	private Color	color;
	private Polygon	shape;

	public TriangleIcon(Color color) {
		// Delegation means the four-argument constructor runs LicenseCheck.go() and the time check
		// first, so this path runs both twice.
		this(color, true, 10, 10);
		int checkMode = Logger2.checkMode;
		LicenseCheck.go();
		// trial period: exits when more than 120 days past the build time or before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					if(elapsed > 120L*24L*3600L*1000L) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					if(elapsed < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					break;
				}
				default:
				{
					System.exit(Long.compare(elapsed, 120L*24L*3600L*1000L));
					break;
				}
				}
				break;				
			}
		}		
	}

	public TriangleIcon(Color color, boolean filled) {
		this(color, filled, 10, 10);
		int checkMode = Logger2.checkMode;
		LicenseCheck.go();
		// trial period: exits when more than 120 days past the build time or before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					if(elapsed > 120L*24L*3600L*1000L) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					if(elapsed < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					break;
				}
				default:
				{
					System.exit(Long.compare(elapsed, 120L*24L*3600L*1000L));
					break;
				}
				}
				break;				
			}
		}		
	}
	/**
	 * The polygon is built from width and height before the check, and nothing changes them later,
	 * so shape always matches the reported icon size.
	 */
	public TriangleIcon(Color color, boolean filled, int width, int height) {
		int checkMode = Logger2.checkMode;
		this.color = color;
		this.filled = filled;
		this.width = width;
		this.height = height;
		buildPolygon();
		LicenseCheck.go();
		// trial period: exits when more than 120 days past the build time or before it
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					// The limit is 120 days in milliseconds, 10,368,000,000; long arithmetic keeps
					// it from overflowing int.
					if(elapsed > 120L*24L*3600L*1000L) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					// A clock set before the fixed reference instant gives a negative difference
					// and ends the process as well.
					if(elapsed < 0) {
						JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
						System.exit(1);
						break;
					}
					break;
				}
				default:
				{
					System.exit(Long.compare(elapsed, 120L*24L*3600L*1000L));
					break;
				}
				}
				break;				
			}
		}
		
	}

	// diamond through the midpoints of the icon's edges
	private void buildPolygon() {
		shape = new Polygon();
		// Integer halving: a 10x10 icon gives points (0,5), (5,0), (10,5), (5,10); an odd width
		// such as 11 puts the top and bottom vertices at x=5.
		int halfWidth=width/2, halfHeight=height/2;
		shape.addPoint(0, halfHeight);
		shape.addPoint(halfWidth, 0);
		shape.addPoint(width, halfHeight);
		shape.addPoint(halfWidth, height);
	}

	public int getIconHeight() {
		return height;
	}

	public int getIconWidth() {
		return width;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int checkMode = Logger2.checkMode;
		g.setColor(color);
		
		while(true) {
			{
				switch(checkMode) {
				case 0:
				{
					// Polygon coordinates are relative to the icon, so the origin moves to (x, y)
					// before drawing.
					g.translate(x,y);
					if(filled) {
						g.fillPolygon(shape);
			 		} else {
						g.drawPolygon(shape);
					}
					break;
				}
				default:
				{
					g.drawPolygon(shape);
					break;
				}
				}
				break;				
			}
		}
		// Restores the caller's origin, since the same Graphics goes on painting the rest of the
		// component.
		g.translate(-x,-y);
	}
}
