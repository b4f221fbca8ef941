/*
 * Lays out a row or column of panes with a split bar between neighbours, so children alternate
 * pane, bar, pane, and SplitLayout sizes panes from the weights passed as string constraints. Each
 * add method inserts the new pane together with one new bar. Each remove takes out a pane with one
 * neighbouring bar. For the last pane, removal either detaches this container from its parent and
 * notifies the registered panes, or resets so the next pane gets no bar. A separate vector keeps
 * panes in order for addFirst and the insert methods, while getPanes, getPrevious and getNext read
 * the live child list.
 */
package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.valnedor.splitbar.SplitBarBase;
import com.quasania.SplitLayout;

public class MultiPaneBase extends GradientPanel implements Oriented {
	/**
	 * HORIZONTAL_SPLIT places panes side by side and VERTICAL_SPLIT stacks them, as in JSplitPane.
	 */
	public static final int VERTICAL_SPLIT = JSplitPane.VERTICAL_SPLIT;
	public static final int HORIZONTAL_SPLIT = JSplitPane.HORIZONTAL_SPLIT;
	private int _orientation;
	private int _dividerSize;
	private SplitLayout _layout;
	/**
	 * Holds only bars created through addSplitBar, which setFlat later updates; bars inserted
	 * mid-row by insertSplitBar are not recorded.
	 */
	private Vector _splitBars = new Vector();
	private Vector _propertyChangeListeners = new Vector();
	/**
	 * Panes in logical order without split bars; addFirst reads its first entry and the insert
	 * methods place new panes relative to their anchor in it.
	 */
	private Vector _components = new Vector();
	/**
	 * True until the first pane is added, so that pane gets no leading bar; set again when the
	 * last pane is removed without detaching.
	 */
	private boolean _isFirstPane = true;
	private boolean _isFlat = false;
	private static final Border EMPTY_BORDER = new EmptyBorder(0,0,0,0);

	private boolean _isSplitBarTransparent = false;
	private boolean _isRemoveFromParent = true;
	
	public MultiPaneBase() {
		this(true);
	}
	public MultiPaneBase(boolean isVertical) {
		this(isVertical,4);
	}
	/**
	 * isVertical true selects HORIZONTAL_SPLIT, meaning vertical dividers between side-by-side
	 * panes.
	 */
	public MultiPaneBase(boolean isVertical,int dividerSize) {
		init(isVertical ? HORIZONTAL_SPLIT : VERTICAL_SPLIT,dividerSize);
	}
	/**
	 * The layout is installed before the orientation is checked, so an invalid value throws with
	 * the layout already set.
	 */
	private void init(int orientation,int dividerSize) {
		_layout = new SplitLayout(orientation);
		setLayout(_layout);
		if (orientation != HORIZONTAL_SPLIT && orientation != VERTICAL_SPLIT)
			throw new IllegalArgumentException("orientation must be one of JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT");
		this._orientation = orientation;
		this._dividerSize = dividerSize;
	}
	/**
	 * Each registered pane gets a property change named "Container gone" whose old value is this
	 * container and new value null.
	 */
	private void notifyAllListeners() {
		for (int i = 0, size = _propertyChangeListeners.size(); i < size; i++) {
			PropertyChangeListener listener = (PropertyChangeListener)_propertyChangeListeners.get(i);
			listener.propertyChange(new PropertyChangeEvent(this,"Container gone",this,null));
		}
	}
	/**
	 * There is no duplicate check, so a pane registered twice is notified twice.
	 */
	void registerPaneListener(Component comp) {
		if (comp instanceof PropertyChangeListener) {
			PropertyChangeListener listener = (PropertyChangeListener)comp;
			_propertyChangeListeners.add(listener);
		}
	}
	public Component addFirst(Component comp) {
		return addFirst(comp, -1.0f);
	}
	public Component addFirst(Component comp, float weight) {
		Component first = null;
		if (_components.size() > 0)
			first = (Component)_components.get(0);
		if (first != null) {
			return addPaneBefore(comp,first,weight);
		} else {
			return addPane(comp,weight);
		}
	}
	public Component addLast(Component comp) {
		return addLast(comp,-1.0f);
	}
	/**
	 * Anchors on the last child, stepping back past a trailing split bar; with no children the
	 * pane is added as the first.
	 */
	public Component addLast(Component comp, float weight) {
		Component[] comps = getComponents();
		Component last = null;
		boolean isLastSplitBar = false;
		int index = comps.length-1;
		if (index < 0) return addPane(comp, weight);
		last = comps[index];
		isLastSplitBar = last instanceof SplitBarBase;
		if (isLastSplitBar) index--;
		return addPaneAfter(comp,comps[index],weight);
	}
	public Component addPaneAfter(Component comp,Component afterThis) {
		return addPaneAfter(comp,afterThis,-1);
	}
	/**
	 * If afterThis is a child, the pane goes into the ordered list after its last occurrence;
	 * otherwise it is appended with addPane and the weight is dropped.
	 */
	public Component addPaneAfter(Component comp,Component afterThis,float weight) {
		if (addComponentAfter(comp,afterThis,weight)) {
			registerPaneListener(comp);
			_components.add(_components.lastIndexOf(afterThis)+1,comp);
		} else {
			registerPaneListener(comp);
			addPane(comp);
		}
		return comp;
	}
	public Component addPaneBefore(Component comp,Component beforeThis) {
		return addPaneBefore(comp,beforeThis,-1);
	}
	/**
	 * If beforeThis is not a child, the pane is appended with the given weight instead.
	 */
	public Component addPaneBefore(Component comp,Component beforeThis,float weight) {
		boolean inserted = addComponentBefore(comp,beforeThis,weight);
		registerPaneListener(comp);
		if (inserted) _components.add(_components.lastIndexOf(beforeThis),comp);
		else addPane(comp,weight);
		return comp;
	}
	public Component addPane(Component component) {
		return addPane(component,-1);
	}
	/**
	 * Each pane after the first is preceded by a new bar, so adding A then B gives A, bar, B. A
	 * positive weight such as 2 becomes the constraint "2.0", while zero or negative adds no
	 * weight constraint.
	 */
	public Component addPane(Component component,float weight) {
		component.setVisible(true);
		if (!_isFirstPane) {
			addSplitBar();
		} else {
			_isFirstPane = false;
		}
		if (weight > 0) {
			super.add(""+weight, component);
		} else {
			super.add(component);
		}
		_components.add(component);
		registerPaneListener(component);
		return component;
	}
	public void setRemoveFromParent(boolean set) {
		this._isRemoveFromParent = set;
	}
	public boolean isRemoveFromParent() {
		return this._isRemoveFromParent;
	}
	public void removePane(Component comp) {
		removeFromPanes(comp);
	}
	
	/**
	 * The pane is hidden before the search, even when it turns out not to be a child.
	 */
	public boolean removeFromPanes(Component comp) {
		comp.setVisible(false);
		int i = 0;
		boolean found = false, removed = false;
		int componentCount = 0, index = 0;
		Component[] comps = getComponents();
		while (i < comps.length && !found) {
			if (comps[i] == comp) {
				index = i;
				found = true;
			}
			i++;
		}
		if (!found) return removed;
		else componentCount = getComponentCount();
		if (componentCount == 1) {
			if (_isRemoveFromParent) {
				super.remove(comp);
				Container parent = getParent();
				// A MultiPaneBase parent removes this container through removePane so the bar
				// beside it goes too; listeners are notified only after the detach.
				if (parent instanceof MultiPaneBase) {
					MultiPaneBase MultiPaneBase = (MultiPaneBase)parent;
					MultiPaneBase.removePane(this);
				} else {
					parent.remove(this);
				}
				notifyAllListeners();
				removed = true;
				_components.remove(comp);
				return removed;
			} else {
				super.remove(comp);
				// The reset flag keeps the next added pane from getting a leading bar; false is
				// returned although the pane was removed.
				_isFirstPane = true;
			    _components.remove(comp);
				return removed;
			}
		}
		// comps was taken before this removal, so its indices still match the old child order used
		// below.
		remove(comp);
		// also remove the split bar next to the removed pane
		if (index == 0) {
			// With A, bar1, B, bar2, C: removing A (index 0) takes bar1 after it, removing B
			// (index 2) takes bar1 before it, and removing C takes bar2.
			remove(comps[1]);
		} else {
			remove(comps[index-1]);
		}
		_components.remove(comp);
		// This path also returns false; only the detach path returns true.
		return removed;
	}
	/**
	 * Only stores the size; package code reads it through dividerSizeOf.
	 */
	public void setDividerSize(int dividerSize) {
		this._dividerSize = dividerSize;
	}
	public int getDividerSize() {
		return _dividerSize;
	}
	public int getOrientation() {
		return _orientation;
	}
	/**
	 * Neighbours come from the live children with bars skipped; null when comp is not a pane or is
	 * first, and getNext mirrors this for the last.
	 */
	public Component getPrevious(Component comp) {
		int i = 0;
		boolean found = false, removed = false;
		Component[] panes = getPanes();
		while (i < panes.length) {
			if (panes[i] == comp) {
				found = true;
				break;
			}
			i++;
		}
		if (!found) return null;
		else if (i != 0) return panes[i-1];
		else return null;
	}
	public Component getNext(Component comp) {
		int i = 0;
		boolean found = false, removed = false;
		Component[] panes = getPanes();
		while (i < panes.length) {
			if (panes[i] == comp) {
				found = true;
				break;
			}
			i++;
		}
		if (!found) return null;
		else if (i != panes.length-1) return panes[i+1];
		else return null;
	}
	public Component[] getPanes() {
		ArrayList panes = new ArrayList();
		for (int i = 0, size = getComponentCount(); i < size; i++) {
			Component c = getComponent(i);
			if (c instanceof SplitBarBase) continue;
			panes.add(c);
		}
		Component[] result = new Component[panes.size()];
		for (int i = 0; i < panes.size(); i++) 
			result[i] = (Component)panes.get(i);
		return result;
	}
	public int getPaneCount() {
		return getPanes().length;
	}
	/**
	 * With A, bar, B and afterThis A at index 0, a bar goes in at 1 and the pane at 2, giving A,
	 * newBar, comp, bar, B.
	 */
	private boolean addComponentAfter(Component comp,Component afterThis,float weight) {
		Component[] comps = getComponents();
		boolean found = false;
		int index = -1;
		for (int i = 0; i < comps.length && !found; i++) {
			Component c = comps[i];
			if (c == afterThis) {
				index = i;
				found = true;
			}
		}
		if (!found) return false;
		comp.setVisible(true);
		insertSplitBar(index+1);
		if (weight < 0) {
			super.add(comp,index+2);
		} else {
			// A weight of zero still becomes the constraint "0.0" here, whereas addPane passes
			// only positive weights.
			super.add(comp, ""+weight, index+2);
		}
		return true;
	}
	private boolean addComponentBefore(Component comp,Component beforeThis,float weight) {
		Component[] comps = getComponents();
		boolean found = false;
		int index = -1;
		for (int i = 0; i < comps.length && !found; i++) {
			Component c = comps[i];
			if (c == beforeThis) {
				index = i;
				found = true;
			}
		}
		if (!found) return false;
		comp.setVisible(true);
		// index now points at the bar before beforeThis, or is -1 when beforeThis is the first
		// child.
		index--;
		// With beforeThis first, the pane goes to the front followed by a bar: comp, bar, A.
		if (index < 0) {
			if (weight < 0) {
				super.add(comp,0);
			} else {
				super.add(comp, ""+weight,0);
			}
			insertSplitBar(1);
			return true;
		}
		// With A, bar, B and beforeThis B at index 2, the bar goes in at 1 and the pane at 2,
		// giving A, newBar, comp, bar, B.
		insertSplitBar(index);
		if (weight < 0) {
			super.add(comp,index+1);
		} else {
			super.add(comp, ""+weight, index+1);
		}
		return true;
	}
	public Component getComponentAt(int x,int y) {
		return getComponentAt(new Point(x,y));
	}
	/**
	 * The point is in this container's coordinates. Edges are inclusive, so a shared edge matches
	 * the earlier child, and a hit on a split bar returns the pane before it.
	 */
	public Component getComponentAt(Point point) {
		Component[] comps = getComponents();
		boolean found = false;
		for (int i = 0; i < comps.length && !found; i++) {
			Component c = comps[i];
			if (isPointInside(c,point)) {
				found = true;
				
				if (!(c instanceof SplitBarBase)) {
					return c;
				} 
				// a split bar belongs to the pane before it
				return comps[i-1];
			}
		}
		return null;
	}
	public boolean isDroppable(Component target) { return true; }
	/**
	 * Solves for the weight that keeps this pane's current share with the other weights fixed:
	 * total 4, own weight 1 and half the width give ratio 0.5 and (3 * 0.5) / 0.5 = 3. A
	 * zero-sized container or a pane filling it yields NaN or infinity instead of throwing.
	 */
	public float getCurrentWeight(Component comp) {
		int size = (_orientation == VERTICAL_SPLIT) ? comp.getSize().height : comp.getSize().width;
		int fullSize = (_orientation == VERTICAL_SPLIT) ? getSize().height : getSize().width;
		float ratio = (float)size/fullSize;
		float weight = getWeight(comp);
		if (weight < 0) return -1;
		float total = getTotalWeight();
		float result = ((total-weight)*ratio)/(1-ratio);
		return result;
	}
	public float getWeight(Component comp) {
		float fs = _layout.getWeight(comp);
		return fs;
	}
	public float getTotalWeight() {
		return _layout.getTotalWeight();
	}
	public void updateWeight(Component comp,float fs) {
		_layout.updateWeight(comp, fs);
	}
	public void setFlat() {
		_isFlat = true;
		setBorder(EMPTY_BORDER);
		for (int i = 0; i < _splitBars.size(); i++) {
			((SplitBarBase)_splitBars.get(i)).setBorder(EMPTY_BORDER);
		}
	}
	/**
	 * Converts comp's screen position into this container's coordinates; getLocationOnScreen
	 * throws IllegalComponentStateException unless both are showing.
	 */
	private boolean isPointInside(Component comp,Point point) {
		Point start = getLocationOnScreen();
		Point end = comp.getLocationOnScreen();
		start.x = end.x - start.x;
		start.y = end.y - start.y;
		end = new Point(start.x + comp.getSize().width,start.y + comp.getSize().height);
		
		return ((start.x <= point.x && point.x <= end.x) && (start.y <= point.y && point.y <= end.y));
		
	}
	
	SplitBarBase addSplitBar() {
		SplitBarBase splitBar = insertSplitBar(-1);
		_splitBars.add(splitBar);
		if (_isFlat) {
			splitBar.setBorder(EMPTY_BORDER);
		}
		return splitBar;
	}
	/**
	 * A negative index appends the bar. Transparency is read at creation, so setDividerTransparent
	 * affects only later bars.
	 */
	SplitBarBase insertSplitBar(int index) {
		SplitBarBase splitBar = new SquareSplitBar(this);
		if (!_isSplitBarTransparent) {
			splitBar.setBorder(new SplitBarBorder(this));
		} else {
			splitBar.setOpaque(false);
		}
		if (index < 0)
			super.add(splitBar);
		else
			super.add(splitBar,index);
		
		return splitBar;
	}
	public void setDividerTransparent(boolean isTransparent) {
		this._isSplitBarTransparent = isTransparent;
	}
	static int dividerSizeOf(MultiPaneBase mpb) {
		return mpb._dividerSize;
	}
}
