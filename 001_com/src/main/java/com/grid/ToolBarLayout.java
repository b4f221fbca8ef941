package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

/**
 * Lays a toolbar's items out in a row, or in a column when the toolbar is vertical, and follows
 * later changes of the toolbar's orientation.
 */
public class ToolBarLayout implements LayoutManager2, PropertyChangeListener {
	private Container _target;
	private BoxLayout _layout;

	public ToolBarLayout(Container target, int orientation) {
		_target = target;
		setOrientation(orientation);
	}

	private void setOrientation(int orientation) {
		// Only VERTICAL gives a column. Every other value, HORIZONTAL included, gives a row.
		// PAGE_AXIS and LINE_AXIS follow the container's component orientation.
		_layout = new BoxLayout(_target, orientation == SwingConstants.VERTICAL ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Only the "orientation" property rebuilds the layout, and its new value must be an
		// Integer. The toolbar must be given this object as a property change listener for the
		// change to arrive.
		if ("orientation".equals(e.getPropertyName()))
			setOrientation(((Integer)e.getNewValue()).intValue());
	}

	public void addLayoutComponent(String name, Component comp) {
		// BoxLayout keeps no per-component state, so replacing it on an orientation change loses
		// nothing.
		_layout.addLayoutComponent(name, comp);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		_layout.addLayoutComponent(comp, constraints);
	}

	public void removeLayoutComponent(Component comp) {
		_layout.removeLayoutComponent(comp);
	}

	public Dimension preferredLayoutSize(Container target) {
		return _layout.preferredLayoutSize(target);
	}

	public Dimension minimumLayoutSize(Container target) {
		return _layout.minimumLayoutSize(target);
	}

	public Dimension maximumLayoutSize(Container target) {
		return _layout.maximumLayoutSize(target);
	}

	public void layoutContainer(Container target) {
		// The container must be the one given to the constructor, because BoxLayout throws
		// AWTError for any other.
		_layout.layoutContainer(target);
	}

	public float getLayoutAlignmentX(Container target) {
		return _layout.getLayoutAlignmentX(target);
	}

	public float getLayoutAlignmentY(Container target) {
		return _layout.getLayoutAlignmentY(target);
	}

	public void invalidateLayout(Container target) {
		_layout.invalidateLayout(target);
	}
}
