/*
 * Shows the tabbed pane's popup menu where the right mouse button is released. It first stores the
 * release point in the pane through the pane's static setters.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupTriggerListener extends MouseAdapter
{
   final MainTabbedPane tabbedPane;

   PopupTriggerListener(MainTabbedPane pane) {
      this.tabbedPane = pane;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      // Only a right-button release shows the menu.
      int pop = e.getModifiers() & InputEvent.BUTTON3_MASK;
      
      if(pop != 0) {
         MainTabbedPane.setX(this.tabbedPane, e.getX());
         MainTabbedPane.setY(this.tabbedPane, e.getY());
         // The stored point is read back from the pane, so the menu opens at that point relative
         // to the tabbed pane.
         MainTabbedPane.getPopupMenu(this.tabbedPane).show(this.tabbedPane, MainTabbedPane.getX(this.tabbedPane), MainTabbedPane.getY(this.tabbedPane));
      }
   }
}
