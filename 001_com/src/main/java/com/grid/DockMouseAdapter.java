package com.grid;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.grid.util.UiUtils;

class DockMouseAdapter extends MouseAdapter {
    final DockManager dockManager;

    DockMouseAdapter(DockManager dockManager) {
        this.dockManager = dockManager;
    }

    /**
     * Double click to dock or undock
     * When mouse clicked, two cases should be considered,
     * case 1: floating and double clicked, then dock back
     * case 2: docked, then undock
     */
    public void mouseClicked(MouseEvent evt) {
        dockManager._oldCursor = dockManager.getCursor();
        dockManager._isMouseDbClicked = false;

        //make sure that double clicked happends
        if (evt.getClickCount() % 2 != 0) {
            return;
        }

        //just in float stage, double click then dock back
        if (dockManager._isFloating) {
            dockManager.doDockAfterDbClicked();
            return;
        }

        // Undocking applies only to floatable content; _parent is then assumed to be a
        // DockContainer.
        if (!dockManager._isFloatable) {
            return;
        }

        DockContainer dc = (DockContainer) dockManager._parent;

        Point pt = dc._prevLocation;
        Dimension d = dc._prevSize;
        dc.closeInternal(false);
        // With no saved location, the window floats where the panel is now and any saved size is
        // skipped.
        if (pt == null) {
            //no previous location, float at the current place
            dockManager.doFloat(dockManager._parent.getLocationOnScreen(), true, true, true);
            return;
        }
        dockManager.doFloat(pt, true, true, true);
        if (d == null) {
            return;
        }
        dockManager._floatingWindow.setSize(d);
    }

    /**
     * When mouse pressed, dockManager dragged will start
     */
    public void mousePressed(MouseEvent evt) {
        if (!dockManager._isDraggable) {
            return;
        }

        dockManager._initPoint = evt.getPoint();
        dockManager._parentSplitPane = UiUtils.getParentSplitPane(dockManager._parent);
        dockManager._frame = UiUtils.getParentFrame(dockManager._parent);

        dockManager.prepareDrag(evt.getPoint());
    }

    /**
     *
     * When mouse released, dockManager dragged will end
     */
    public void mouseReleased(MouseEvent evt) {
        // A press without a drag just resets state, so a click never docks or floats.
        if (!dockManager._isMouseDragged) {
            dockManager.resetState();
            return;
        }

        dockManager.refreshFloatingState();

        dockManager._isMouseDragged = false;
        dockManager._frame.setCursor(dockManager._oldCursor);
        if (dockManager._floatingWindow != null) {
            dockManager._floatingWindow.setCursor(dockManager._oldCursor);
        }

        //given a start point, this point is in the coordinate of parent
        Point pt = evt.getPoint();
        Point ptOnScreen = dockManager._parent.getLocationOnScreen();
        Point ptConvert = null;


        // Dropping onto the panel's own parent reparents nothing, and a dock there is skipped.
        boolean changeParentToContainer = true; //when float after drag, reset floating window's parent

        if (dockManager._currentComponent == dockManager._parent) {
            changeParentToContainer = false; //do not have to reset floating window's parent
        }

        //coordinate should be transformed in the coordinate of the current component
        if (dockManager._currentComponent != null) {
            // ptConvert stays null without a current component, which dockAt then receives.
            ptConvert = UiUtils.convertPoint(pt, dockManager._parent, dockManager._currentComponent);
        }

        //either dock back or float
        if (!dockManager._canDock && !dockManager._isFloatable) {
            dockManager.startDragging();
            dockManager.resetState();
            return;
        }

        if (dockManager._canDock) {
            if (changeParentToContainer) //normal case, dock proceed here
            {
                DockManager.dockAt(dockManager, ptConvert);
            }
            dockManager.startDragging();
            dockManager.resetState();
            return;
        }

        if (!dockManager._isFloatable) {
            return;
        }

        // Screen position of the drag start: the release point plus the parent's screen origin
        // minus the press offset inside it; e.g. release (50,20), origin (300,200), press (10,5)
        // gives (340,215).
        Point st = new Point(pt.x + ptOnScreen.x - dockManager._initPoint.x, pt.y + ptOnScreen.y - dockManager._initPoint.y);

        //make sure docked parent's floating is false
        if (!dockManager._isFloating) {
            ((DockContainer) dockManager._parent).closeInternal(false);
        }
        // Only a window that was docked before the drag counts as newly floated here.
        dockManager.doFloat(st, !dockManager._isFloating, changeParentToContainer, !dockManager._isFloating);

    }
}
