package com.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.grid.util.UiUtils;

/**
 * Moves the floating window of a DockTitleBar while it is dragged.
 */
class DockMouseMotionListener extends MouseMotionAdapter {

    final DockTitleBar titleBar;
    /**
     * Constructor that accepts the DockTitleBar.
     *
     * @param aTitleBar
     */
    DockMouseMotionListener(DockTitleBar aTitleBar){
        titleBar = aTitleBar;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // There is nothing to move until a frame window exists.
        if (titleBar._frameWindow == null) {
            return;
        }

        //1. Notify listeners that the panel is being moved
        DockingEvent moveEvent = new DockingEvent(titleBar._parentDockPanel,
                ComponentEvent.COMPONENT_MOVED,
                titleBar.getBounds());
        // Listeners hear about the move before the window is repositioned.
        titleBar.processEvent(moveEvent);
        titleBar._isMouseDragged = true;

        titleBar._frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        if (titleBar._floatingWindow != null) {
            titleBar._floatingWindow.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        }

        Point p = e.getPoint();
        Point compXY = titleBar.getLocationOnScreen();

        // 2. Calculate XY
        compXY.x = compXY.x + p.x - titleBar._initPoint.x;
        // The new position is the screen position plus the offset from the press point. For
        // example, at (200,100), pressed at (10,5) and now at (30,12), it becomes (220,107).
        compXY.y = compXY.y + p.y - titleBar._initPoint.y;

        //3. the splitPane being intersected, if any...
        titleBar._splitPane = DockTitleBar.findParentSplitPane(titleBar, p);
        // This is reset on every drag event so a target from an earlier event does not linger.
        titleBar._currentComponent = null;
        if (titleBar._splitPane != null) {
            p = DockTitleBar.toSplitPanePoint(titleBar, titleBar._splitPane, p);
            if(titleBar._splitPane.isDroppable(titleBar._parent)) {
                titleBar._currentComponent = titleBar._splitPane.getComponentAt(p);
            }
        }

        // The checks below can only clear _canDock, never set it.
        titleBar._canDock = false;
        if (titleBar._currentComponent != null) {
            // 4. Update docking information, if any
            titleBar._canDock = true;
        }

        // a panel that cannot leave its docking station only docks within its own split pane
        if (!titleBar._canLeaveDockingStation
                && UiUtils.getParentSplitPane(titleBar._currentComponent) != UiUtils.getParentSplitPane(titleBar._parentDockPanel)) {
            titleBar._canDock = false;
        }
        if (!titleBar._isDockable) {
            titleBar._canDock = false;
        }

        if (titleBar._canDock) {
            // No docking indicator is shown over the panel's own frame.
            if (titleBar._currentComponent != titleBar._frame) {
                DockTitleBar.showDockingIndicator(titleBar, e, titleBar._currentComponent);
            }
            titleBar._frameWindow.setFloatable(false);
        } else {
            titleBar._frameWindow.setFloatable(true);
        }

        //5. Move the floating window
        titleBar._frameWindow.setBounds(compXY.x, compXY.y, titleBar._originalSize.width, titleBar._originalSize.height);

        titleBar._frameWindow.repaint();
    }
}
