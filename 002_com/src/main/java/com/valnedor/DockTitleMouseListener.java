/*
 * Mouse handling for a dock title bar, with all state kept on the DefaultTitleBar passed in. A
 * double click redocks a floating pane or floats a detached one at its saved place and size.
 * mousePressed primes drag state that mouseReleased uses to either drop the pane on a snap target
 * or float it where it was let go.
 */
package com.valnedor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.app.cache.UiUtil;

class DockTitleMouseListener extends MouseAdapter
{
   DockTitleMouseListener(DefaultTitleBar backer)
   {
      frame = backer;
   }

   public void mouseClicked(MouseEvent evt)
   {
      frame.savedCursor = frame.getCursor();
      frame.cursorChanged = false;

      // Click counts 2, 4 and so on pass; odd counts return here.
      int clickDisposition = evt.getClickCount() % 2;

      //only even click counts are handled
      if (clickDisposition != 0)
      {
         return;
      }

      clickDisposition = frame.floating ? 1 : 0;
      if (clickDisposition != 0)
      {
         frame.doDockAfterDbClicked();
         return;
      }

      //now, see if pane was detached
      clickDisposition = frame.undocked ? 1 : 0;
      if (clickDisposition == 0)
      {
         return;
      }

      DockablePane pane = (DockablePane)frame.pane;
      Point saveLocation = pane.floatLocation;
      Dimension saveSize = pane.floatSize;

      // The saved float location and size are read before hiding and then reused; with no saved
      // location the pane floats at its current screen position.
      pane.hide(false);

      if (saveLocation == null)
      {
         frame.doFloat(frame.pane.getLocationOnScreen(),
            true, true, true);
         return;
      }

      frame.doFloat(saveLocation, true, true, true);

      if (saveSize == null) return;

      frame.floatingFrame.setSize(saveSize);
   }

   public void mousePressed(MouseEvent evt)
   {
      if (!frame.canDrag) return;

      // The release handler later reads pressPoint and parentFrame set here, but only when
      // dragging is allowed.
      frame.pressPoint = evt.getPoint();
      frame.parentSplit = UiUtil.getParentSplitPane(frame.pane);
      frame.parentFrame = UiUtil.getParentFrame(frame.pane);

      frame.prepareDrag(evt.getPoint());
   }

   public void mouseReleased(MouseEvent evt)
   {
      if (!frame.dragging)
      {
         frame.resetState();
         return;
      }

      frame.endDragging();
      frame.dragging = false;
      frame.parentFrame.setCursor(frame.savedCursor);

      if (frame.floatingFrame != null)
      {
         frame.floatingFrame.setCursor(frame.savedCursor);
      }

      Point releasePoint = evt.getPoint();
      Point framePosition = frame.pane.getLocationOnScreen();
      // The release point is converted into the drop target's coordinates only when a target
      // exists.
      boolean hoveringInside = frame.dropTarget == frame.pane;
      Point hoveringPoint = null;
      if (frame.dropTarget != null)
      {
         hoveringPoint = UiUtil.convertPoint(releasePoint, frame.pane,
            frame.dropTarget);
      }

      // Snapped releases dock, unsnapped releases of an undocked pane float, and any other release
      // just clears drop state and resets.
      boolean shouldDock = frame.snapped;

      if (!shouldDock)
      {
         shouldDock = frame.undocked;
         if (!shouldDock)
         {
            frame.clearDropState();
            frame.resetState();
            return;
         }

         shouldDock = frame.snapped;
      }
      else
      {
         shouldDock = frame.snapped;
      }

      if (shouldDock)
      {
         if (!hoveringInside)
         {
            //drop onto the target unless released over the pane itself
            DefaultTitleBar.dropOnto(frame, hoveringPoint);
         }

         frame.clearDropState();
         frame.resetState();
         return;
      }

      shouldDock = frame.undocked;

      if (shouldDock) //undocked
      {
         // Keeps the grab offset: pane at screen (100,50), pressed at (10,5), released at (40,25)
         // gives (130,70).
         Point pt = new Point(releasePoint.x + framePosition.x - frame.pressPoint.x,
            releasePoint.y + framePosition.y - frame.pressPoint.y);

         if (!frame.floating)
         {
            ((DockablePane)frame.pane).hide(false);
         }

         frame.doFloat(pt, !frame.floating, !hoveringInside, !frame.floating);
      }
   }

   final DefaultTitleBar frame;
}
