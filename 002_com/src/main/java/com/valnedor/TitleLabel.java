/*
 * Label that keeps VerticalLabel's preferred width but always takes its preferred height from the
 * owning TitleBar's titleHeight, read on each call.
 */
package com.valnedor;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * A label whose preferred height follows the title bar.
 */
class TitleLabel extends VerticalLabel {
    final TitleBar titleBar;

	public TitleLabel(TitleBar bar, String text, Icon icon, int align, boolean flipWhenVertical) {
		super(text, icon, align, flipWhenVertical);
		titleBar = bar;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension pre = super.getPreferredSize();
		return new Dimension(pre.width, titleBar.titleHeight);
	}
}
