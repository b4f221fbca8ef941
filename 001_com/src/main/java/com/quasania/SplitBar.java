package com.quasania;

import com.grid.util.UiUtils;
import com.valnedor.splitbar.SplitBarBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class represents a split bar. It operates on the panel where the panel is split to two panel by
 * the split bar.
 * Dragging the split bar will move the split bar to dragged location.
 */
public class SplitBar extends SplitBarBase implements MouseListener, MouseMotionListener {
	private Component _assciateComponent;
	private boolean _isLowerBoundary = true;
	private Vector _listeners;
	private boolean _isPreviousBarMoving = false;

	public void setAssociatedComponent(Component comp) {
		_assciateComponent = comp;
	}

	public void addListener(SplitBarListener listener) {
		if(_listeners==null) _listeners = new Vector();
		_listeners.add(listener);
	}

	public void removeListener(SplitBarListener listener) {
		if(_listeners==null) return;
		_listeners.remove(listener);
	}

	public void notifyListeners(MouseEvent evt) {
		if(_listeners==null) return;
		int id = evt.getID();
		for(int i=0; i<_listeners.size(); i++) {
			SplitBarListener listener = (SplitBarListener)_listeners.get(i);
			SplitBarBase bar = getPreviousBar();
			// The previous bar receives this bar's point so that a listener handed the previous
			// bar sees the current drag location.
			if(bar instanceof SplitBar)
				((SplitBar)bar).splitterBarPosition = splitterBarPosition;
			if(id == MouseEvent.MOUSE_DRAGGED) {
				if(_isPreviousBarMoving)
					listener.mouseDragged(evt, getPreviousBar());
				else
					listener.mouseDragged(evt, this);
			} else if(id == MouseEvent.MOUSE_RELEASED) {
				if(_isPreviousBarMoving) {
					listener.mouseReleased(evt, this.getPreviousBar());
				} else {
					listener.mouseReleased(evt, this);
				}
			}
		}
	}

	/**
	 * This method is called to set the index of this split bar.
	 */
	@Override
	public void setIndex(int i) {
		index = i;
	}

	/**
	 * This method  is called to get the index of this split bar.
	 */
	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * This method is called to set whether dragging is bounded by the associated component.
	 */
	public void setLowerBoundary(boolean boundary) {
		_isLowerBoundary = boundary;
	}

	/**
	 * This method is called to set the previous split bar.
	 */
	@Override
	public void setPreviousBar(SplitBarBase bar) {
		previousBar = bar;
	}

	/**
	 * This method is called to get the previous split bar.
	 * @return previous split bar
	 */
	@Override
	public SplitBarBase getPreviousBar() {
		return previousBar;
	}

	/**
	 * This method is called when the split bar is dragged. It will
	 * draw a bar window that follows the mouse.
	 */
	@Override
	public void mouseDragged(MouseEvent evt) {
		dragTo(evt);
	}

	@Override
	protected void dragTo(MouseEvent evt) {
		// obey the enable flag
		if (!enabled) return;

		// Only one bar may drag at a time: the first bar to get a drag event claims
		// SplitLayout.dragee, and every other bar ignores drags until finishDrag clears it.
		if (SplitLayout.dragee==null) SplitLayout.dragee = this;
		else if (SplitLayout.dragee != this) return;

		SplitBarBase p = this.getPreviousBar();

		boolean condition = false;
		if (p != null) {
			condition = UiUtils.isOlderThanJDK13();
		} else {
			// With no previous bar, a drag that started on the leading edge does nothing.
			condition = _isPreviousBarMoving;
			if (condition) {
				SplitLayout.dragee = null;
				return;
			}
			condition = UiUtils.isOlderThanJDK13();
		}
		if (condition) {
			setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
		} else {
			getParentFrame(this).setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
		}

		// create a window parented by the topmost frame or dialog
		Component container = getParent();
		Point parentLoc = container.getLocationOnScreen();
		while (container.getParent() != null) {
			container = container.getParent();
		}
		// The drag window and the original bounds are created once per drag; finishDrag disposes
		// the window and clears windowShown.
		if (!windowShown) {
			startBounds = getBounds();
			// The cast assumes the topmost ancestor is a top-level window, such as a frame or
			// dialog.
			dragWindow = new Window((Window)container); //same parent as the split panel
			dragWindow.setBackground(getBackground().darker());
		}
		Container cont = getParent();
		Dimension d = cont.getSize();
		Point loc = getLocationOnScreen();
		Insets inset = cont.getInsets();
		// Only the insets across the bar are subtracted, so the drag window spans the parent's
		// inner width or height. For example, a 400-pixel-wide parent with 5-pixel left and right
		// insets gives a 390-pixel-wide window for a horizontal bar.
		if (orientation != 0) d.height -= inset.top + inset.bottom;
		else d.width -= inset.right + inset.left;
		Rectangle bounds = getBounds();

		// convert the mouse position to this bar's coordinates
		int x = evt.getX();
		int y = evt.getY();
		// Events may come from another component, so the point is first converted into this bar's
		// coordinates.
		if (evt.getSource() != this) {
			Point tp = SwingUtilities.convertPoint((Component)evt.getSource(), x, y, this);
			x = tp.x;
			y = tp.y;
		}
		int xCoord = loc.x + (orientation == 1 ? x : 0);
		int yCoord = loc.y + (orientation == 0 ? y : 0);

		// keep the drag within parent bounds
		if (xCoord < (parentLoc.x + inset.left)) {
			xCoord = parentLoc.x + inset.left;
		} else if (orientation == 1 && xCoord > parentLoc.x + d.width - bounds.width) {
			xCoord = parentLoc.x + d.width - bounds.width;
		}
		if (yCoord < (parentLoc.y + inset.top)) {
			yCoord = parentLoc.y + inset.top;
		} else if (orientation == 0 && yCoord > parentLoc.y + d.height - bounds.height) {
			yCoord = parentLoc.y + d.height - bounds.height;
		}

		// the bar is not moved while the mouse is before the associated component
		boolean isBoundCon = true;
		if(_isLowerBoundary) {
			if(orientation == 0) {
				// While the previous bar is moving, the bound comes from that bar's component,
				// which assumes the previous bar is a SplitBar.
				Component compRef = this._isPreviousBarMoving ? ((SplitBar)getPreviousBar())._assciateComponent : _assciateComponent;
				int componentYChange = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), compRef).y;
				// A negative y means the mouse lies above the associated component; the drag
				// window then stays where it was, but listeners are still notified.
				if(componentYChange < 0 ) isBoundCon = false;
			} else {
				Component compRef = this._isPreviousBarMoving ? ((SplitBar)getPreviousBar())._assciateComponent : _assciateComponent;
				int componentXChange = SwingUtilities.convertPoint((Component)evt.getSource(), evt.getX(), evt.getY(), compRef).x;
				if(componentXChange < 0 ) isBoundCon = false;
			}
		}
		if(isBoundCon) {
			// A zero-sized bar would make an invisible window, so each dimension is at least 1
			// pixel.
			if (bounds.width == 0) bounds.width = 1;
			if (bounds.height == 0) bounds.height = 1;
			dragWindow.setBounds(xCoord, yCoord, orientation == 1 ? bounds.width : d.width,
					orientation == 0 ? bounds.height : d.height);
		}

		// show the bar on the first drag
		if(!windowShown) {
			dragWindow.setVisible(true);
			windowShown = true;
		}
		notifyListeners(evt);
	}

	@Override
	public void mouseEntered(MouseEvent evt) {}

	@Override
	public void mouseMoved(MouseEvent evt) {
		Component comp = ((Component)evt.getSource());
		int x = evt.getX();
		int y = evt.getY();
		boolean boundryCheck = false;
		Dimension d = comp.getSize();
		SplitBarBase otherPart = this.getPreviousBar();
		// only the outer 2 pixels of the bar react; the leading edge moves the previous bar
		if (orientation == 0){
			if ((d.height - y) <= 2 || y <= 2) {
				boundryCheck = true;
				// A hit on the leading edge (within 2 pixels of the start) means the drag moves
				// the previous bar rather than this one; dragBar and notifyListeners read this
				// flag.
				_isPreviousBarMoving = y <= 2;
			}
		} else {
			if ((d.width - x) <= 2 || x <= 2) {
				boundryCheck = true;
				_isPreviousBarMoving = x <= 2;
			}
		}
		// The first bar has no previous bar, so its leading edge is not a drag handle and shows
		// the default cursor.
		if(otherPart == null && _isPreviousBarMoving ) boundryCheck = false;
		if (boundryCheck) {
			((Component) evt.getSource()).setCursor(orientation == 0 ? verticalCursor : horizontalCursor);
			beginDrag(evt);
		} else {
			((Component) evt.getSource()).setCursor(defaultCursor);
		}
	}

	@Override
	protected void beginDrag(MouseEvent evt) {
		// No highlighting changes are made while any bar is being dragged.
		if (SplitLayout.dragee!=null) return;
		if (!enabled) return;
		setCursor(orientation == 0 ? verticalCursor : horizontalCursor);

		dragging = true;
		invalidate();
		validate();
		repaint();
	}

	@Override
	protected void endDrag(MouseEvent evt) {
		if (SplitLayout.dragee!=null) return;
		if (!enabled) return;
		setCursor(defaultCursor);

		dragging = false;
		invalidate();
		validate();
		repaint();
	}

	/**
	 * This method is called when the split bar is released.
	 * It resets the panel parameters.Then it repositions
	 * the split bar and notifies the listeners.
	 */
	@Override
	public void mouseReleased(MouseEvent evt){
		finishDrag(evt);
	}

	@Override
	protected void finishDrag(MouseEvent evt) {
		if (!enabled) return;
		// A release with no drag in progress, or one from a bar that does not own the drag, is
		// ignored.
		if (!windowShown) return;
		if (SplitLayout.dragee != this) return;
		SplitLayout.dragee = null;

		// compute the new SplitBar location
		Point pt = dragWindow.getLocationOnScreen();
		Point parctn = getParent().getLocationOnScreen();
		// The drag window's screen position is converted to coordinates relative to the parent,
		// which become the bar's new location.
		Point newLoc = new Point(pt.x- parctn.x,pt.y-parctn.y);

		//  destroy the drag bar
		dragWindow.setVisible(false);
		dragWindow.dispose();
		dragWindow = null;
		windowShown = false;

		// set this component's location to the location of the
		// drag bar

		Rectangle bounds = getBounds();
		bounds.x += orientation == 1 ? evt.getX() : 0;
		bounds.y += orientation == 0 ? evt.getY() : 0;
		splitterBarPosition = newLoc;
		setLocation(newLoc);
		setCursor(defaultCursor);
		if (!UiUtils.isOlderThanJDK13())
			getParentFrame(this).setCursor(defaultCursor);
		relocateSiblings();
		dragging = false;
		invalidate();
		getParent().validate();
		// dragee is cleared again before listeners run, so a bar may start a new drag from within
		// a listener.
		SplitLayout.dragee = null;
		notifyListeners(evt);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {}

	@Override
	public void mouseExited(MouseEvent evt) {}

	@Override
	public void mousePressed(MouseEvent evt) {}
}
