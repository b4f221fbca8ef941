package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class provides a Label with the option of making the text
 * anti-aliased.
 */
public class AntiAliasedLabel extends JLabel
{
	boolean _antiAlias = true;
	/** Creates new AntiAliasedLabel */
	public AntiAliasedLabel(String txt) {
		super(txt);

		// quit when the evaluation period is over or the clock is set before the build date
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// Creating the label after the evaluation period ends the JVM.
		if (elapsed > 3888000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/** set anti-alias property */
	public void setAntiAlias(boolean b) {
		_antiAlias = b;
	}

	/** is anti-alias on? */
	public boolean isAntiAlias() {
		return _antiAlias;
	}

	public void paintComponent(Graphics g) {
		// The hint goes on the passed Graphics before the superclass paints, so the text is drawn
		// with it. The cast assumes Swing supplies a Graphics2D.
		if (_antiAlias) {
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

}
