package com.grid;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.grid.util.UiUtils;

class DockMouseAdapter extends MouseAdapter {
    final DockTitleBar titleBar;

    DockMouseAdapter(DockTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Double click to dock or undock
     * When mouse clicked, two cases should be considered,
     * case 1: floating and double clicked, then dock back
     * case 2: docked, then undock
     */
    public void mouseClicked(MouseEvent evt) {
        titleBar._oldCursor = titleBar.getCursor();
        titleBar._isMouseDbClicked = false;

        //make sure that double clicked happends
        if (evt.getClickCount() % 2 != 0) {
            return;
        }

        //just in float stage, double click then dock back
        if (titleBar._isFloating) {
            titleBar.doDockAfterDbClicked();
            return;
        }

        // Undocking applies only to floatable content; _parent is then assumed to be a
        // DockContainer.
        if (!titleBar._isFloatable) {
            return;
        }

        DockContainer dc = (DockContainer) titleBar._parent;

        Point pt = dc._prevLocation;
        Dimension d = dc._prevSize;
        dc.closeInternal(false);
        // With no saved location, the window floats where the panel is now and any saved size is
        // skipped.
        if (pt == null) {
            //no previous location, float at the current place
            titleBar.doFloat(titleBar._parent.getLocationOnScreen(), true, true, true);
            return;
        }
        titleBar.doFloat(pt, true, true, true);
        if (d == null) {
            return;
        }
        titleBar._floatingWindow.setSize(d);
    }

    /**
     * When mouse pressed, dragging the title bar starts
     */
    public void mousePressed(MouseEvent evt) {
        if (!titleBar._isDraggable) {
            return;
        }

        titleBar._initPoint = evt.getPoint();
        titleBar._parentSplitPane = UiUtils.getParentSplitPane(titleBar._parent);
        titleBar._frame = UiUtils.getParentFrame(titleBar._parent);

        titleBar.prepareDrag(evt.getPoint());
    }

    /**
     *
     * When mouse released, dragging the title bar ends
     */
    public void mouseReleased(MouseEvent evt) {
        // A press without a drag just resets state, so a click never docks or floats.
        if (!titleBar._isMouseDragged) {
            titleBar.resetState();
            return;
        }

        titleBar.refreshFloatingState();

        titleBar._isMouseDragged = false;
        titleBar._frame.setCursor(titleBar._oldCursor);
        if (titleBar._floatingWindow != null) {
            titleBar._floatingWindow.setCursor(titleBar._oldCursor);
        }

        //given a start point, this point is in the coordinate of parent
        Point pt = evt.getPoint();
        Point ptOnScreen = titleBar._parent.getLocationOnScreen();
        Point ptConvert = null;


        // Dropping onto the panel's own parent reparents nothing, and a dock there is skipped.
        boolean changeParentToContainer = true; //when float after drag, reset floating window's parent

        if (titleBar._currentComponent == titleBar._parent) {
            changeParentToContainer = false; //do not have to reset floating window's parent
        }

        //coordinate should be transformed in the coordinate of the current component
        if (titleBar._currentComponent != null) {
            // ptConvert stays null without a current component, which dockAt then receives.
            ptConvert = UiUtils.convertPoint(pt, titleBar._parent, titleBar._currentComponent);
        }

        //either dock back or float
        if (!titleBar._canDock && !titleBar._isFloatable) {
            titleBar.startDragging();
            titleBar.resetState();
            return;
        }

        if (titleBar._canDock) {
            if (changeParentToContainer) //normal case, dock proceed here
            {
                DockTitleBar.dockAt(titleBar, ptConvert);
            }
            titleBar.startDragging();
            titleBar.resetState();
            return;
        }

        if (!titleBar._isFloatable) {
            return;
        }

        // Screen position of the drag start: the release point plus the parent's screen origin
        // minus the press offset inside it; e.g. release (50,20), origin (300,200), press (10,5)
        // gives (340,215).
        Point st = new Point(pt.x + ptOnScreen.x - titleBar._initPoint.x, pt.y + ptOnScreen.y - titleBar._initPoint.y);

        //make sure docked parent's floating is false
        if (!titleBar._isFloating) {
            ((DockContainer) titleBar._parent).closeInternal(false);
        }
        // Only a window that was docked before the drag counts as newly floated here.
        titleBar.doFloat(st, !titleBar._isFloating, changeParentToContainer, !titleBar._isFloating);

    }
}
