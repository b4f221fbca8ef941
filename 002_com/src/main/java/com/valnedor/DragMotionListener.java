package com.valnedor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.app.cache.UiUtil;

/**
 * Drag motion handler for {@link StackLayout}
 * 
 * @see MouseMotionAdapter
 */
class DragMotionListener extends MouseMotionAdapter {

  final StackLayout target;

  /**
   * Constructor
   */
  DragMotionListener(StackLayout target) {
    this.target = target;
  }

  /**
   * {@inheritDoc}
   */
  public void mouseDragged(MouseEvent e) {
    // Do not allow dragging if not instructed to
    if (target.ghostWindow == null) {
      return;
    }

    // Event id 100 tells listeners a stack group drag is under way, with the current bounds.
    DockingEvent ne = new DockingEvent(target.owner, 100, target.getBounds());
    // Notification for dragging stack group
    target.processEvent(ne);
    // Collapse stack
    target.collapsed = true;
    // Move cursor for parent frame
    target.parentFrame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
    // Move cursor for floating frame
    if (target.floatWindow != null) {
      target.floatWindow.setCursor(new Cursor(Cursor.MOVE_CURSOR));
    }

    // Get point in the component
    Point p = e.getPoint();

    // Get point on screen
    Point sp = target.getLocationOnScreen();
    // Keeps the ghost at the same offset from the cursor as where the drag began.
    sp.x += p.x - target.dragOffset.x;
    sp.y += p.y - target.dragOffset.y;

    // Calculate target container
    Component targetComponent = null;
    target.targetStation = StackLayout.stationAt(target, p);

    // Calculate sibling component
    target.sibling = null;
    if (target.targetStation != null) {
      // The point is converted into station coordinates before looking up the child under it.
      p = StackLayout.toStationPoint(target, target.targetStation, p);
      if (!((DockStation) target.targetStation).isDroppable(target.dragged)) {
        targetComponent = null;
      } else {
        targetComponent = target.targetStation.getComponentAt(p);
        target.sibling = targetComponent;
      }
    }

    // Set the station lock
    target.locked = false;
    if (targetComponent != null) {
      target.locked = true;
    }

    // When the stack may not leave its station, targets in another split pane are refused.
    if (!target.canLeaveStation) {
      // Only allow a drop within the same split pane
      if (UiUtil.getParentSplitPane(targetComponent) != UiUtil
          .getParentSplitPane(target.owner)) {
        target.locked = false;
      }
    }

    // Stopping dropping
    if (!target.dockable) {
      target.locked = false;
    }

    // An unlocked drop makes the ghost floatable, so releasing it floats the stack instead of
    // docking it.
    if (!target.locked) {
      target.ghostWindow.setFloatable(true);
    } else {
      if (targetComponent != target.parentFrame) {
        StackLayout.markDropTarget(target, e, targetComponent);
      }
      target.ghostWindow.setFloatable(false);
    }

    // Set location and size.
    target.ghostWindow.setBounds(sp.x, sp.y, target.lastSize.width,
        target.lastSize.height);
    target.ghostWindow.repaint();

  }
}
