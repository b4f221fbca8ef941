package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import com.valnedor.splitbar.DragState;
import com.valnedor.splitbar.SplitBar;

/**
 * Container that holds components separated by split bars.
 * Components that are PropertyChangeListeners are told when the container goes away.
 */
class BarContainer extends ContainerBase {
	int location;
	int orientation;
	/**
	 * Holds only children that implement PropertyChangeListener; each one is told once the
	 * container removes itself.
	 */
	Vector listeners = new Vector();
	Vector childComponents = new Vector();
	/**
	 * Decides whether addLast puts a split bar in front of the new component.
	 */
	boolean empty = true; //true until the first component is added
	boolean flat = false;
	/**
	 * Kept per container, so each BarContainer ties its bars to its own last component.
	 */
	Component lastComponent;

	/**
	 * Initialize a BarContainer.
	 * @param orientation Must be JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT
	 * @param location the divider location
	 */
	BarContainer(int orientation, int location) {
		super();
		this.setLayout(new DragState(orientation));

		if (!enableFlag) {
			if (orientation != javax.swing.JSplitPane.HORIZONTAL_SPLIT && orientation != javax.swing.JSplitPane.VERTICAL_SPLIT) {
				throw new IllegalArgumentException("orientation must be one of JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT");
			}

			this.orientation = orientation;
			this.location = location;
		}
	}

	/**
	 * The event source and old value are this container and the new value is null, so listeners
	 * can tell which container went away.
	 */
	private void fireContainerGone() {
		boolean z = enableFlag;
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			PropertyChangeListener listener = (PropertyChangeListener) listeners.get(i);
			PropertyChangeEvent e = new PropertyChangeEvent(this, "Container gone", this, null);
			BarListener barListener = listener instanceof BarListener ? (BarListener) listener : null;

			listener.propertyChange(e);
			if (z) {
				break;
			}
		}
	}

	void registerListener(Component c) {
		Component slave = c;
		if (!enableFlag) {
			if (!(slave instanceof PropertyChangeListener)) {
				return; //If this is not a listener we're not interested
			}
			slave = c;
		}
		PropertyChangeListener newListener = (PropertyChangeListener) slave;
		listeners.add(newListener);
	}

	/**
	 * rebuildWith puts the component and its bar in place; nothing is added when afterComponent is
	 * not a direct child.
	 */
	Component addBar(Component addComponent, Component afterComponent) {
		if (!this.rebuildWith(addComponent, afterComponent)) {
			return addComponent;
		}
		registerListener(addComponent);
		int innerIndex = childComponents.lastIndexOf(afterComponent); //insert in front of afterComponent
		childComponents.add(innerIndex, addComponent);
		SplitBar sb = barFor(addComponent);
		sb.setAssociatedComponent(addComponent);
		addComponent.addMouseMotionListener(sb);
		addComponent.addMouseListener(sb);

		return addComponent;
	}

	/**
	 * @return the split bar that follows the given component
	 */
	private SplitBar barFor(Component component) {
		boolean z = enableFlag;
		int componentIndex = 0;
		Component[] components = this.getComponents();
		for (componentIndex = 0; componentIndex < components.length; componentIndex++) {
			if (z || component == components[componentIndex]) {
				break;
			}
		}
		return (SplitBar) components[componentIndex + 1];
	}

	/**
	 * Every component after the first gets a split bar in front of it, tied to the component added
	 * before.
	 */
	Component addLast(Component addComponent) {
		boolean z = enableFlag;
		if (z || !empty) {
			SplitBar newSplit = this.createBar();
			newSplit.setAssociatedComponent(lastComponent);
			lastComponent.addMouseListener(newSplit);
			lastComponent.addMouseMotionListener(newSplit);
		}
		empty = false;
		if (!z) {
			// A null argument still adds the trailing bar, which is how RowHeaderPanel ends its
			// list.
			if (addComponent == null) {
				return null;
			}
			super.add(addComponent);
			childComponents.add(addComponent);
			lastComponent = addComponent;
			registerListener(addComponent);
		}
		return addComponent;
	}

	void removeBar(Component component) {
		removeBarComponent(component);
	}

	/**
	 * Returns true only when this removed the last child and the whole container was dropped from
	 * its parent.
	 */
	boolean removeBarComponent(Component component) {
		boolean z = enableFlag;
		boolean removed = false;
		Component[] components = this.getComponents();
		int removeIndex = 0;
		boolean contained = false;
		for (int i = 0; i < components.length; i++) {
			if (components[i] == component) {
				removeIndex = i;
				contained = true;
			}
			if (z) {
				break;
			}
		}
		if (!contained) {
			return removed;
		}
		int barCount = getComponentCount();
		// With one child left, the container removes itself from its parent, or from the enclosing
		// BarContainer, and then notifies listeners.
		if (barCount == 1) {
			super.remove(component);
			//'Breaks' the container, since the LayoutManager has nothing to manage
			Container parent = this.getParent();
			if (parent instanceof BarContainer) {
				((BarContainer) parent).removeBar(this);
				if (z) {
					parent.remove(this);
				}
			} else {
				parent.remove(this); //Get rid of the container
			}
			fireContainerGone();
			removed = true;
			this.childComponents.remove(component);
			return removed;
		}
		this.remove(component);
		// Each component goes with one neighbouring bar: the bar after it when first, otherwise
		// the bar before it.
		if (removeIndex == 0) {
			//First component: remove the bar behind it
			this.remove(components[1]);
		} else {
			this.remove(components[removeIndex - 1]);
		}
		this.childComponents.remove(component);
		return removed;
	}

	/**
	 * Re-adds all components, inserting addComponent and a new split bar in front of afterComponent.
	 */
	private boolean rebuildWith(Component addComponent, Component afterComponent) {
		boolean z = enableFlag;
		Component[] components = this.getComponents();
		int insertBehindIndex = -1;
		for (int i = 0; i < components.length; i++) {
			if (components[i] == afterComponent) {
				insertBehindIndex = i;
				break;
			}
			if (z) {
				break;
			}
		}
		if (insertBehindIndex < 0) {
			return false; //could not rebuild
		}
		for (int removeIndex = 0; removeIndex < components.length; removeIndex++) {
			this.remove(components[removeIndex]);
		}

		for (int j = 0; j < components.length; j++) {
			if (j == insertBehindIndex) {
				super.add(addComponent);
				this.createBar();
			}
			super.add(components[j]);
		}
		return true; //added everything again
	}

	/**
	 * @return the Component at x, y.
	 *         If the point is on a SplitBar, the component in front of it (the left or upper) is returned.
	 */
	public Component getComponentAt(int x, int y) {
		return this.getComponentAt(new Point(x, y));
	}

	/**
	 * Assumes a split bar is never the first child, since components[i - 1] would then be out of
	 * range.
	 */
	public Component getComponentAt(Point p) {
		boolean z = enableFlag;
		Component[] components = this.getComponents();
		for (int i = 0; i < components.length; i++) {
			boolean contained = containsPoint(components[i], p);
			if (contained) {
				if (components[i] instanceof SplitBar) {
					return components[i - 1]; //return the component just in front of the split bar
				}
				return components[i];
			}
			if (z) {
				break;
			}
		}
		return null;
	}

	/**
	 * Compares screen positions, so both components must be showing; the edges count as inside.
	 */
	private boolean containsPoint(Component c, Point p) {
		boolean z = enableFlag;
		Point offset = this.getLocationOnScreen();
		Point componentLocation = c.getLocationOnScreen();
		int x1 = componentLocation.x - offset.x;
		int y1 = componentLocation.y - offset.y;
		int x2 = x1 + c.getSize().width;
		int y2 = y1 + c.getSize().height;
		int pX = p.x;
		if (!z) {
			if (pX >= x1) {
				pX = p.x;
				if (pX <= x2) {
					pX = p.y;
					if (pX >= y1) {
						pX = p.y;
						if (pX <= y2) {
							return true;
						}
					}
				}
			}
			pX = 0;
		}

		return (pX & 1) != 0;
	}

	/**
	 * Flat containers get transparent bars with no border; otherwise the bars get a raised border.
	 */
	SplitBar createBar() {
		boolean z = enableFlag;
		SplitBar bar = new BarButton(this);

		if (!z) {
			if (flat) {
				bar.setOpaque(false);
				super.add(bar);
				return bar;
			}
			bar.setBorder(BarBorders.createRaisedBorder());
		}
		if (z) {
			bar.setOpaque(false);
		}
		super.add(bar);
		return bar;
	}
}
