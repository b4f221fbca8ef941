/*
 * Switches a DockContainer's active OutlookBarItem when one of its tab components is pressed: the
 * old item collapses, the pressed one expands, and the container lays out again. The tab shows a
 * lowered border until release, and the container's cursor changes while hovering.
 */
package com.valnedor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class TabPressListener extends MouseAdapter
{
   TabPressListener(DockContainer outlookBarPanel)
   {
      parent = outlookBarPanel;
   }

   public void mousePressed(MouseEvent evt)
   {
      ((JComponent)evt.getSource()).setBorder(SwingUtils.createLoweredBorder());

      // activeItem must be non-null here, and the pressed component's parent must be an
      // OutlookBarItem.
      parent.activeItem.collapse();

      OutlookBarItem newPanel = (OutlookBarItem)

         ((JComponent)evt.getSource()).getParent();

      newPanel.expand();
      parent.activeItem = newPanel;

      parent.validate();
      parent.revalidate();
      parent.repaint();
   }

   public void mouseReleased(MouseEvent evt)
   {
      ((JComponent)evt.getSource()).setBorder(SwingUtils.createRaisedBorder());
   }

   public void mouseClicked(MouseEvent evt)
   {
   }

   public void mouseEntered(MouseEvent evt)
   {
      // The cursor in place on entry is kept so mouseExited can restore it.
      parent.savedCursor = parent.getCursor();
      parent.setCursor(parent.hoverCursor);
   }

   public void mouseExited(MouseEvent evt)
   {
      parent.setCursor(parent.savedCursor);
   }

   final DockContainer parent;

}
