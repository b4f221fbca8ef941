package com.quasania;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

import com.valnedor.splitbar.SplitBarBase;

/**
 * Layout of a split panel: panes and split bars alternate along one axis. Bars keep their
 * preferred thickness; the panes share the rest by their weights (the constraint string, 1 when
 * none is given). Once laid out, a pane keeps the room between the bars around it, so a dropped
 * bar resizes its neighbours; when the container is resized the panes are scaled to the new room.
 * When a pane is added or a weight changes, panes without a weight get their preferred size and
 * the others share the rest by weight (equal shares when no pane has a weight). The static dragee is the bar being dragged, shared by all bars.
 */
public class SplitLayout implements LayoutManager2 {
	public static Component dragee = null;

	/**
	 * 0 (JSplitPane.VERTICAL_SPLIT) stacks the panes top to bottom, 1 places them left to right.
	 */
	protected int orientation;
	/**
	 * It starts out true, so the first layout shares the room by weight.
	 */
	protected boolean newComponentAdded = true;
	/**
	 * With -1 the first layout always counts as a resize.
	 */
	protected int lastW = -1;
	protected int lastH = -1;
	private HashMap _weights = new HashMap();

	public SplitLayout(int orientation) {
		this.orientation = orientation;
	}

	public void addLayoutComponent(String name, Component comp) {
		newComponentAdded = true;
		// A null name leaves the pane with no weight, but the next layout still redistributes.
		if (name == null) return;
		try {
			// Weights of 0 or below are stored, but the layout treats them like no weight.
			_weights.put(comp, new Float(Float.parseFloat(name)));
		} catch (NumberFormatException e) {
			// a name that is no number leaves the default weight
		}
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		// Constraints go through toString, so an Integer 2 becomes the weight 2.0.
		addLayoutComponent(constraints == null ? null : constraints.toString(), comp);
	}

	public void removeLayoutComponent(Component comp) {
		_weights.remove(comp);
		newComponentAdded = true;
	}

	private boolean isHorizontal() {
		return orientation == 1;
	}

	private int along(Dimension d) {
		return isHorizontal() ? d.width : d.height;
	}

	private int across(Dimension d) {
		return isHorizontal() ? d.height : d.width;
	}

	private Dimension size(Container parent, boolean preferred) {
		int a = 0, c = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// Invisible components add nothing to either size.
			if (!comps[i].isVisible()) continue;
			Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
			a += along(d);
			c = Math.max(c, across(d));
		}
		Insets in = parent.getInsets();
		return isHorizontal() ? new Dimension(a + in.left + in.right, c + in.top + in.bottom)
				: new Dimension(c + in.left + in.right, a + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	/**
	 * Nothing is cached here. The layout's state lives in lastW, lastH and newComponentAdded.
	 */
	public void invalidateLayout(Container parent) {
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Dimension ps = parent.getSize();
		int room = along(ps) - (isHorizontal() ? in.left + in.right : in.top + in.bottom);
		int thick = across(ps) - (isHorizontal() ? in.top + in.bottom : in.left + in.right);
		Component[] comps = parent.getComponents();
		// With no size change and no add, remove or reweight, the current bar positions decide the
		// pane sizes.
		boolean resized = newComponentAdded || ps.width != lastW || ps.height != lastH;
		int[] lengths = new int[comps.length];
		int barRoom = 0;
		float weights = 0;
		int paneRoom = 0;
		int fixed = 0;
		int panes = 0;
		for (int i = 0; i < comps.length; i++) {
			if (!comps[i].isVisible()) continue;
			if (comps[i] instanceof SplitBarBase) {
				// Bars always take their preferred thickness along the axis.
				lengths[i] = along(comps[i].getPreferredSize());
				barRoom += lengths[i];
			} else {
				// Panes start from their current size, so paneRoom is the room they had in the
				// last layout.
				lengths[i] = along(comps[i].getSize());
				paneRoom += lengths[i];
				if (getWeight(comps[i]) > 0) weights += getWeight(comps[i]);
				else if (newComponentAdded) fixed += along(comps[i].getPreferredSize());
				panes++;
			}
		}
		// Never below 0: bars that outgrow the room leave the panes 0 long.
		int free = Math.max(0, room - barRoom);
		if (!resized) {
			// A dropped bar was already moved: each pane gets the room between the bars around it.
			int origin = isHorizontal() ? in.left : in.top;
			int start = 0;
			for (int i = 0; i < comps.length; i++) {
				if (!comps[i].isVisible()) continue;
				if (comps[i] instanceof SplitBarBase) {
					// start is measured from the inset edge, just past this bar.
					start = location(comps[i]) - origin + lengths[i];
					continue;
				}
				int end = -1;
				// The pane ends at the next visible bar, and the last pane runs to the end of the
				// room.
				for (int j = i + 1; j < comps.length && end < 0; j++)
					if (comps[j].isVisible() && comps[j] instanceof SplitBarBase) end = location(comps[j]) - origin;
				if (end < 0) end = room;
				lengths[i] = Math.max(0, end - start);
			}
		} else {
			for (int i = 0; i < comps.length; i++) {
				if (!comps[i].isVisible() || comps[i] instanceof SplitBarBase) continue;
				// Without a redistribution each pane keeps its share. For example, a pane of 200
				// out of 400 becomes 300 when free grows to 600. The long stops the product from
				// overflowing.
				if (newComponentAdded || paneRoom <= 0) {
					float w = getWeight(comps[i]);
					// With no weights, free 300 over 3 panes gives 100 each. With weights, free
					// 400, fixed 100 and weights 1 and 2 give 100 and 200.
					if (weights <= 0) lengths[i] = free / panes;
					else if (w > 0) lengths[i] = (int)(Math.max(0, free - fixed) * w / weights);
					else lengths[i] = along(comps[i].getPreferredSize());
				} else
					lengths[i] = (int)((long)free * lengths[i] / paneRoom);
			}
		}
		int pos = isHorizontal() ? in.left : in.top;
		int last = -1;
		for (int i = 0; i < comps.length; i++) {
			if (!comps[i].isVisible()) continue;
			if (isHorizontal()) comps[i].setBounds(pos, in.top, lengths[i], thick);
			else comps[i].setBounds(in.left, pos, thick, lengths[i]);
			pos += lengths[i];
			if (!(comps[i] instanceof SplitBarBase)) last = i;
		}
		// Rounding leftovers go to the last pane, so the panes fill the whole room.
		int end = (isHorizontal() ? in.left : in.top) + room;
		// Only components from the last pane on are touched. The last pane grows or shrinks, and
		// the bars after it shift by the same amount.
		if (last >= 0 && pos != end) {
			for (int i = last; i < comps.length; i++) {
				if (!comps[i].isVisible()) continue;
				if (i == last) {
					Dimension d = comps[i].getSize();
					if (isHorizontal()) d.width = Math.max(0, d.width + end - pos);
					else d.height = Math.max(0, d.height + end - pos);
					comps[i].setSize(d);
				} else {
					java.awt.Point p = comps[i].getLocation();
					if (isHorizontal()) p.x += end - pos;
					else p.y += end - pos;
					comps[i].setLocation(p);
				}
			}
		}
		// Cleared after every layout, so the next layout without a resize follows the bars.
		newComponentAdded = false;
		lastW = ps.width;
		lastH = ps.height;
	}

	private int location(Component c) {
		return isHorizontal() ? c.getX() : c.getY();
	}

	/**
	 * The weight given for the component, or -1 when it has none.
	 */
	public float getWeight(Component c) {
		Float w = (Float)_weights.get(c);
		return w == null ? -1f : w.floatValue();
	}

	public float getTotalWeight() {
		// The total includes weights of 0 or below.
		float total = 0;
		java.util.Iterator it = _weights.values().iterator();
		while (it.hasNext()) total += ((Float)it.next()).floatValue();
		return total;
	}

	public void updateWeight(Component c, float weight) {
		_weights.put(c, new Float(weight));
		// A new weight makes the next layout redistribute all panes.
		newComponentAdded = true;
	}
}
