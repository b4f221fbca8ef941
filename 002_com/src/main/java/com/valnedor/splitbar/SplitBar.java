package com.valnedor.splitbar;

import com.app.cache.UiUtil;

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
 * 分隔条，拖动时显示一个跟随光标的窗口.
 */
public class SplitBar extends SplitBarBase implements MouseListener, MouseMotionListener 
{
	/** 相关组件 */
    private Component associatedComponent;

	/** 下边界 */
    private boolean lowerBoundary = true;

    /** 侦听器列表 */
    private Vector listeners;

    /**
     * Indicates whether the cursor was last near the leading edge of this SplitBar,
     * in which case drags are handed to the previous bar.
     */
    private boolean nearEdge = false;


    /**
     * Associates this SplitBar with the given component, used as the reference
     * for drag coordinates.
     */
    public void setAssociatedComponent(Component assocComp) {
        this.associatedComponent = assocComp;
    }

    /**
     * Adds the given <b>SplitBarListener</b> to the list of listeners to notify
     * on mouse events.
     */
    public void addListener(SplitBarListener sbl) {
        if (listeners == null) listeners = new Vector();
        listeners.add(sbl);
    }

    /**
     * Removes the given <b>SplitBarListener</b> from the list of listeners to notify
     * on mouse events.
     */
    public void removeListener(SplitBarListener sbl) {
        if (listeners == null) return;
        listeners.remove(sbl);
    }

    /**
     * Notifies any <b>SplitBarListener</b>s of <i>MouseEvent</i>s.
     *
     * @param e the MouseEvent to forward to the listeners.
     */
    public void notifyListeners(MouseEvent e) {
        if (listeners == null) return;

        int id = e.getID();
        for (int i = 0; i < listeners.size(); i++) {
            SplitBarListener sbl = (SplitBarListener) listeners.get(i);
            SplitBarBase prev = getPreviousBar();
            if (prev != null) prev.location = location;
            if (id == MouseEvent.MOUSE_DRAGGED) {
                if (nearEdge) sbl.mouseDragged(e, getPreviousBar());
                else sbl.mouseDragged(e, this);
            }
            else if (id == MouseEvent.MOUSE_RELEASED) {
                if (nearEdge) sbl.mouseReleased(e, getPreviousBar());
                else sbl.mouseReleased(e, this);
            }
        }
    }

    @Override
    public void setIndex(int index) { this.index = index; }

    @Override
    public int getIndex() { return index; }

    /**
     * When <b>true</b>, the drag window is only moved while the cursor is not
     * above or left of the associated component.
     */
    public void setLowerBoundary(boolean b) { lowerBoundary = b; }

    /**
     * Set this splitbar's previous bar.
     */
    @Override
    public void setPreviousBar(SplitBarBase bar) { previousBar = bar; }

    /**
     * Return this splitbar's previous bar.
     */
    @Override
    public SplitBarBase getPreviousBar() { return previousBar; }

    /**
     * {@link MouseMotionListener} interface method.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        handleDrag(e);
    }

    @Override
    void handleDrag(MouseEvent e) {
        // The first bar to receive a drag claims the shared DragState.dragee; every other bar
        // ignores drag events until finishDrag clears it, so only one drag window exists at a
        // time.
        if (DragState.dragee == null) {
            DragState.dragee = this;
        }
        if (DragState.dragee != this) {
            return;
        }

		if (!enabled) 
		{
            DragState.dragee = null;
            return;
        }
		// A leading-edge drag is handed to the previous bar, so with no previous bar there is
		// nothing to drag.
		if (getPreviousBar() == null && nearEdge)
		{
			DragState.dragee = null;
			return;
		}

        // on older JDKs set the cursor on this bar, otherwise on the containing window
        if (UiUtil.isOlderThanJDK13())
            setCursor(orientation == 0 ? hCursor : vCursor);
        else
            rootOf(this).setCursor(orientation == 0 ? hCursor : vCursor);

        // loop to get a frame to interact with so we have something to put the drag
        // window under.
        Component frame = getParent();
        // Clamping below uses the parent's screen origin, taken before the loop walks up to the
        // top-level frame.
        Point frameLoc = frame.getLocationOnScreen();
        while (frame.getParent() != null) frame = frame.getParent();
        if (!dragging) {
            savedBounds = getBounds();
            // The cast assumes the outermost ancestor is a Window, such as a Frame or Dialog.
            dragWindow = new Window((Window)frame);
            dragWindow.setBackground(getBackground().darker());
        }

        // find the container in which this bar is contained
        Container root = getParent();
        Dimension size = root.getSize();
        Point loc = getLocationOnScreen();

        // get the insets for this bar's parent so our drags don't lie outside the parent
        Insets ins = root.getInsets();

        // and find the "true" space allocated for this bar in the containing panel
        if (orientation == 0)
            size.width -= (ins.right + ins.left);
        else
            size.height -= (ins.top + ins.bottom);

        Rectangle r = getBounds();

        // get the current location of this bar on the screen
        int x = e.getX();
        int y = e.getY();
        // Drags can be forwarded from another component, so the point is converted into this bar's
        // coordinates before use.
        if (e.getSource() != this)
        {
            Point p = SwingUtilities.convertPoint((Component)e.getSource(), x, y, this);
            x = p.x;
            y = p.y;
        }

        // Orientation 1 moves along x and orientation 0 along y; the other coordinate stays at the
        // bar's own screen position.
        int sbar_xLoc = loc.x + (orientation == 1 ? x : 0);
        int sbar_yLoc = loc.y + (orientation == 0 ? y : 0);

        // and now arrest the drag if it looks like going out of the parent
        if (sbar_xLoc < (frameLoc.x + ins.left)) {
            sbar_xLoc = (frameLoc.x + ins.left);
        }
        else if (orientation == 1) {
            // The far limit keeps the whole bar inside the parent, e.g. origin 100, width 500 and
            // bar width 4 give a largest x of 596.
            if (sbar_xLoc > (frameLoc.x+size.width-r.width))
                sbar_xLoc = (frameLoc.x+size.width-r.width);
        }

        if (sbar_yLoc < (frameLoc.y + ins.top)) {
            sbar_yLoc = (frameLoc.y + ins.top);
        }
        else if (orientation == 0) {
            if (sbar_yLoc > (frameLoc.y+size.height-r.height))
                sbar_yLoc = (frameLoc.y+size.height-r.height);
        }

        // with a lower boundary, the drag window is not moved while the cursor is
        // above or left of the associated component
        boolean withinComponent = true;
        if (lowerBoundary) {
            if (orientation == 0) {
                // Leading-edge drags are measured against the previous bar's component, which must
                // then be a SplitBar or the cast fails.
                int compY = SwingUtilities.convertPoint((Component)e.getSource(),
                                                        e.getX(), e.getY(),
                                                        nearEdge ? ((SplitBar)getPreviousBar()).associatedComponent :
                                                                   associatedComponent).y;
                // A negative coordinate means the cursor is above the component; the window stays
                // where it was rather than following it.
                if (compY < 0) withinComponent = false;
            }
            else {
                int compX = SwingUtilities.convertPoint((Component)e.getSource(),
                                                        e.getX(), e.getY(),
                                                        nearEdge ? ((SplitBar)getPreviousBar()).associatedComponent :
                                                                   associatedComponent).x;
                if (compX < 0) withinComponent = false;
            }
        }

        // set the location/size of the drag window to conform to the new
        // bar coordinates
        if (withinComponent) {
            // A zero-sized bar still gets a one-pixel drag window so it remains visible.
            int __w = r.width == 0 ? 1 : r.width;
            int __h = r.height == 0 ? 1 : r.height;
            dragWindow.setBounds(sbar_xLoc, sbar_yLoc,
                                 orientation == 1 ? __w : size.width,
                                 orientation == 0 ? __h : size.height);
        }

        // The window is shown only once, after its first bounds are set, so it does not flash at a
        // default position.
        if (!dragging) {
            dragWindow.setVisible(true);
            dragging = true;
        }
        notifyListeners(e);
    }


    /**
     * {@link MouseListener} interface method.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * {@link MouseMotionListener} interface method.
     */
    @Override
    public void mouseMoved(MouseEvent e) {

		// see if the cursor is within a small range of either edge of this bar.
		// Near the leading edge, drags are handed to the previous bar.
		Component source = (Component)e.getSource();
        int x = e.getX();
        int y = e.getY();
        boolean nearBarEdge = false;
        Dimension dim = source.getSize();
        SplitBarBase prevBar = getPreviousBar();
        if (orientation == 0) {
            // Within 2 pixels of either edge counts as near the bar; only the top or left edge
            // sets nearEdge.
            if (dim.height - y <= 2 || y <= 2)
            {
                nearBarEdge = true;
                nearEdge = y <= 2;
            }
        }
        else {
            if (dim.width - x <= 2 || x <= 2)
            {
                nearBarEdge = true;
                nearEdge = x <= 2;
            }
        }
		
        // A leading-edge position without a previous bar is not treated as a draggable edge.
        boolean isABar = (prevBar == null && nearEdge) ? false : nearBarEdge;

        if (!isABar) {
            ((Component)e.getSource()).setCursor(defaultCursor);
        }
        else {
            ((Component)e.getSource()).setCursor(orientation == 0 ? hCursor : vCursor);
            beginHover(e);
        }
    }

    /** Begin this bar's hover appearance */
    @Override
    void beginHover(MouseEvent e) {

        // While any bar is being dragged, hover changes are ignored so the drag cursor is not
        // reset.
        if (DragState.dragee != null) 
		{ 
			return;
		}
		
        if (!enabled) {
            return;
        }

		// Revalidating and repainting lets the hovered flag change the bar's appearance.
		setCursor(orientation == 0 ? hCursor : vCursor);
		hovered = true;
		invalidate();
		validate();
		repaint();
    }

    /** End this bar's hover appearance */
    @Override
    void endHover(MouseEvent e) {

        if (DragState.dragee != null) 
		{ 
			return;
		}

        if (!enabled)  {
            return;
        }

		setCursor(defaultCursor);
		hovered = false;
		invalidate();
		validate();
		repaint();
    }

    /**
     * {@link MouseListener} interface method.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * {@link MouseListener} interface method.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        finishDrag(e);
    }

    /** Allows us to finish the drag from the associated frame as well. */
    @Override
    void finishDrag(MouseEvent e) {
        if (!enabled) return;

        // A release without an earlier drag, or on a bar other than the one dragging, does
        // nothing.
        if (!dragging) return;

        if (DragState.dragee != this) {
            return;
        }

        // Clearing the claim lets other bars start a drag again.
        DragState.dragee = null;

        // the bar's new location, relative to its parent, is where the drag window is
        Point locScreen = dragWindow.getLocationOnScreen();
        Point locParent = getParent().getLocationOnScreen();
        Point locRel = new Point(locScreen.x-locParent.x, locScreen.y-locParent.y);
        dragWindow.setVisible(false);
        dragWindow.dispose();
        dragWindow = null;
        dragging = false;

        Rectangle r = getBounds();
        r.x += (orientation == 1 ? e.getX() : 0);
        r.y += (orientation == 0 ? e.getY() : 0);
        location = locRel;

        // leave the bar where the drag window was dropped
        setLocation(locRel);
        setCursor(defaultCursor);
        if (!UiUtil.isOlderThanJDK13())
        {
            // Newer JDKs had the cursor set on the root window during the drag, so it is reset
            // there too.
            rootOf(this).setCursor(defaultCursor);
        }
        updateBounds();
		hovered = false;
		invalidate();
		// The parent is validated so its layout picks up the bar's new location.
		getParent().validate();
		DragState.dragee = null;

        // and finally, notify our listeners
        notifyListeners(e);
    }


    /**
     * {@link MouseListener} interface method.
     */
    @Override
    public void mouseClicked(MouseEvent e) { }

    /**
     * {@link MouseListener} interface method.
     */
    @Override
    public void mouseExited(MouseEvent e) { }

}
