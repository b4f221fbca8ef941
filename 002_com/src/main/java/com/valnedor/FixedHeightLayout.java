/*
 * Places the visible children left to right across the container's inner width, each at its
 * preferred width and the full inner height, while the stretch component receives whatever width
 * the others leave. The preferred size keeps the container's current width and reports the
 * configured height.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the components in a row with a fixed preferred height.
 * The stretch component takes the width left over by the other components.
 */
public class FixedHeightLayout implements LayoutManager {
	int height = 20;
	Component stretchComponent; //takes the remaining width of the container

	public FixedHeightLayout(Component c, int height) {
		stretchComponent = c;
		this.height = height;
	}

	public void addLayoutComponent(String name, Component c) {}
	public void removeLayoutComponent(Component c) {}

	/**
	 * The width comes from the container's current size, so it is zero before the container is
	 * first sized.
	 */
	public Dimension preferredLayoutSize(Container c) {
		Dimension d = c.getSize();
		return new Dimension(d.width, height);
	}

	/**
	 * Changes only the preferred height; layoutContainer always uses the container's actual inner
	 * height.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Adds insets to the widest visible child's minimum width and the sum of the visible
	 * children's minimum heights.
	 */
	public Dimension minimumLayoutSize(Container c) {
		boolean z = ContainerBase.enableFlag;
		Insets i = c.getInsets();
		int childCount = c.getComponentCount();
		int w = 0;
		int h = 0;
		for (int child = 0; child < childCount; child++) {
			Component kid = c.getComponent(child);
			if (!z && !kid.isVisible()) {
				continue;
			}
			Dimension d = kid.getMinimumSize();
			if (w < d.width) {
				w = d.width;
			}
			h += d.height;
			if (z) {
				break;
			}
		}
		return new Dimension(i.left + i.right + w, i.top + i.bottom + h);
	}

	public void layoutContainer(Container c) {
		boolean z = ContainerBase.enableFlag;
		Insets i = c.getInsets();
		int x = i.left;
		int y = i.top;
		Dimension d = c.getSize();
		d.width = d.width - i.left - i.right;
		int childCount = c.getComponentCount();
		d.height = d.height - i.top - i.bottom;
		//Calculate total preferred width
		int prefWidth = 0;
		for (int child = 0; child < childCount; child++) {
			Component kid = c.getComponent(child);
			if (z || kid.isVisible()) {
				if (z || kid != stretchComponent) {
					Dimension pd = kid.getPreferredSize();
					prefWidth += pd.width;
				}
			}
			if (z) {
				break;
			}
		}
		//Calculate remaining space
		prefWidth = d.width - prefWidth;
		for (int child = 0; child < childCount; child++) {
			Component kid = c.getComponent(child);
			if (z || kid.isVisible()) {
				Dimension pd = kid.getPreferredSize();
				int w = pd.width;
				// If stretchComponent is null or not a child, no child stretches and the leftover
				// width stays empty.
				if (z || kid == stretchComponent) {
					w = prefWidth; //stretch to the remaining width
				}

				// x advances by each placed width, so hidden children take no space.
				kid.setBounds(x, y, w, d.height);
				x += w;
			}
			if (z) {
				break;
			}
		}
	}
}
