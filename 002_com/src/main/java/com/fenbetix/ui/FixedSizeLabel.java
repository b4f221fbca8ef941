/*
 * A label whose preferred size is always 100 by 10 pixels, whatever its text.
 */
package com.fenbetix.ui;

import java.awt.Dimension;

import javax.swing.JLabel;

final class FixedSizeLabel extends JLabel {
	public Dimension getPreferredSize() {
		return new Dimension(100, 10);
	}


}
