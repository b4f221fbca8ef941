/*
 * A tool bar that installs a ToolBarLayout, registered for its property changes, unless
 * UiUtil.isJDK14() is true. It adds separators as fixed-size components with lowered borders and
 * gives added BorderButton2 and BorderedToggleButton children bar borders.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ToolBarUI;

import com.app.cache.UiUtil;

public class ToolBar extends JToolBar {
	public ToolBar() {
		initLayout();
	}

	public ToolBar(int orientation) {
		super(orientation);
		initLayout();
	}

	public ToolBar(String name) {
		super(name);
		initLayout();
	}

	private void initLayout() {
		if (!UiUtil.isJDK14()) {
			ToolBarLayout layout = new ToolBarLayout(this, getOrientation());
			setLayout(layout);
			addPropertyChangeListener(layout);
			// Runs after setLayout, so updateUI finds a layout in place and does not create
			// another.
			updateUI();
		}
	}

	public void addSeparator() {
		if (UiUtil.isJDK14()) {
			addSeparator(null);
			return;
		}

		if (this.getOrientation() == SwingConstants.HORIZONTAL) {
			// A horizontal bar gets a separator two pixels wide and as tall as its current
			// preferred height.
			addSeparator(new Dimension(2, this.getPreferredSize().height));
			return;
		}

		addSeparator(new Dimension(this.getPreferredSize().width, 2));
	}

	public void addSeparator(Dimension size) {
		Separator sep = new Separator(size);
		// The separator runs across the bar, so its orientation is the opposite of the bar's.
		if (this.getOrientation() == SwingConstants.HORIZONTAL)
			sep.setOrientation(SwingConstants.VERTICAL);
		else
			sep.setOrientation(SwingConstants.HORIZONTAL);

		if (UiUtil.isJDK14() == false)sep.setBorder(BarBorders.createLoweredBorder());
		sep.setMinimumSize(size);
		sep.setMaximumSize(size);
		sep.setPreferredSize(size);
		add(sep);
	}

	public void addSeparator(int size) {
		addSeparator(new Dimension(size, getPreferredSize().height));
	}

	public Component add(Component c) {
		super.add(c);

		if (c instanceof BorderButton2)
			((JComponent) c).setBorder(BarBorders.createInactiveBorder());
		if (c instanceof BorderedToggleButton) {
			BorderedToggleButton b = (BorderedToggleButton) c;
			// A toggle whose state is true gets the inactive border, and any other toggle gets the
			// lowered one.
			if (b.getState())
				b.setBorder(BarBorders.createInactiveBorder());
			else
				b.setBorder(BarBorders.createLoweredBorder());
		}

		return c;
	}

	public void updateUI() {
		if (UiUtil.isJDK14()) {
			super.updateUI();
			return;
		}

		setUI((ToolBarUI) UIManager.getUI(this));

		if (getLayout() == null)
			setLayout(new ToolBarLayout(this, getOrientation()));

		invalidate();
	}
}
