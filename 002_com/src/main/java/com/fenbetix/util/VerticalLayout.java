/*
 * Stacks a container's visible children from top to bottom. Each child is stretched to the
 * container's inner width, with vgap pixels between children. The size methods take the widest
 * child and sum the child heights plus gaps, then add the insets. layoutContainer calls
 * preferredLayoutSize, and when that height does not fit it gives every child its minimum height
 * instead. Children are read from the container on each call, so the add and remove callbacks keep
 * no state.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalLayout implements LayoutManager {
	protected int vgap;

	protected static final int DEFAULT_VGAP = 0;

	public VerticalLayout() {
		this(DEFAULT_VGAP);
	}

	public VerticalLayout(int vgap) {
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();

		int w = 0;
		int h = 0;
		Component comp;
		for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
			comp = parent.getComponent(i);
			if (!comp.isVisible()) {
				continue;
			}

			Dimension size = comp.getPreferredSize();
			if (w < size.width) {
				w = size.width;
			}
			h += size.height;

			// The gap is skipped only for index 0, not for the first visible child: with A hidden
			// and then B and C, the height is B + C + 2 * vgap.
			if (i != 0) {
				h += vgap;
			}
		}

		return new Dimension(insets.left + insets.right + w, insets.top
				+ insets.bottom + h);
	}

	public Dimension minimumLayoutSize(Container parent) {
		Insets insets = parent.getInsets();

		int w = 0;
		int h = 0;
		Component comp;
		for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
			comp = parent.getComponent(i);
			if (!comp.isVisible()) {
				continue;
			}

			Dimension size = comp.getMinimumSize();
			if (w < size.width) {
				w = size.width;
			}
			h += size.height;

			if (i != 0) {
				h += vgap;
			}
		}

		return new Dimension(insets.left + insets.right + w, insets.top
				+ insets.bottom + h);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();

		int x = insets.left;
		int y = insets.top;

		Dimension size = parent.getSize();
		int w = size.width - insets.left - insets.right;

		Component comp;
		int n = parent.getComponentCount();
		int h = size.height - insets.top - insets.bottom;

		int pref = preferredLayoutSize(parent).height;
		// pref includes the insets, so they are subtracted before the compare; e.g. preferred
		// content 300 in a 250-pixel interior switches all children to their minimum heights.
		boolean toMin = pref - insets.top - insets.bottom > h;
		Dimension compSize;
		for (int i = 0; i < n; i++) {
			comp = parent.getComponent(i);
			if (!comp.isVisible()) {
				continue;
			}

			if (toMin) {
				compSize = comp.getMinimumSize();
			} else {
				compSize = comp.getPreferredSize();
			}

			// Children are not clipped, so if even their minimum heights exceed the interior, the
			// later ones extend past the bottom edge.
			comp.setBounds(x, y, w, compSize.height);
			y += compSize.height + vgap;
		}
	}
}
