/*
 * Handles mouse events on the tabs of a ClosableTabbedPaneUI and drives a close state kept in that
 * UI. A press while the state is 1 sets it to 2, and a release over a tab while it is 2 sets it
 * back to 1 and fires a close event for the hovered tab. A double click on a tab fires a
 * double-click event. A right-button release over a tab opens the action popup when an action is
 * enabled, and a popup-trigger release outside every tab fires an outside-popup event.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

class TabMouseHandler extends BasicTabbedPaneUI.MouseHandler {
   final ClosableTabbedPaneUI tabUI;

   public TabMouseHandler(ClosableTabbedPaneUI ui) {
      // The inner superclass needs an enclosing BasicTabbedPaneUI instance, which the qualified
      // super call supplies.
      ui.super();
      this.tabUI = ui;
   }

   public void mousePressed(MouseEvent event) {
      int state = ClosableTabbedPaneUI.closeState(this.tabUI);
      if (Logger2.checkMode == 0) {
         if (state != 1) {
            return;
         }

         ClosableTabbedPaneUI.setCloseState(this.tabUI, 2);
      }

      this.tabUI.tabScroller.tabPanel.repaint();
   }

   public void mouseClicked(MouseEvent event) {
      int flag = Logger2.checkMode;
      // Runs the base press handling on every click, so tab selection follows the click before the
      // double-click check.
      super.mousePressed(event);
      int clickCount = event.getClickCount();
      boolean skip;
      if (flag == 0) {
         if (clickCount <= 1) {
            return;
         }

         skip = ClosableTabbedPaneUI.overTab(this.tabUI) == -1;
      } else {
         skip = clickCount == 1;
      }

      if (skip) {
         return;
      }

      ((ClosableTabbedPane)ClosableTabbedPaneUI.tabPane(this.tabUI)).fireDoubleClickTabEvent(event, ClosableTabbedPaneUI.overTab(this.tabUI));
   }

   public void mouseReleased(MouseEvent event) {
      int flag = Logger2.checkMode;
      boolean actionEnabled = false;
      // Recomputes the hover index from the release point first, because every later check reads
      // it.
      this.tabUI.updateOverTab(event.getX(), event.getY());
      boolean outside = ClosableTabbedPaneUI.overTab(this.tabUI) == -1;
      if (flag == 0) {
         if (outside) {
            if (event.isPopupTrigger()) {
               ((ClosableTabbedPane)ClosableTabbedPaneUI.tabPane(this.tabUI)).firePopupOutsideTabEvent(event);
            }

            return;
         }

         actionEnabled = this.tabUI.isOneActionButtonEnabled();
      }

      if (flag == 0) {
         // right mouse button (modifier mask 4) opens the action popup menu
         if (actionEnabled && (event.getModifiers() & 4) != 0) {
            // Selects the tab under the pointer before the menu opens.
            super.mousePressed(event);
            ClosableTabbedPaneUI.setCloseState(this.tabUI, 0);
            // When the clicked tab is the pane's fixed tab, the close and close-all items are hidden
            // from the menu.
            if (ClosableTabbedPaneUI.overTab(this.tabUI) == ClosableTabbedPaneUI.fixedTab(this.tabUI)) {
               this.tabUI.closeItem.setVisible(false);
               this.tabUI.closeAll.setVisible(false);
            } else {
               this.tabUI.closeItem.setVisible(true);
               this.tabUI.closeAll.setVisible(true);
            }

            this.tabUI.actionPopupMenu.show(this.tabUI.tabScroller.tabPanel, event.getX(), event.getY());
            return;
         }

         // Only a release that follows a press which set the state to 2 closes the tab; any other
         // release returns without repainting.
         if (ClosableTabbedPaneUI.closeState(this.tabUI) != 2) {
            return;
         }

         ClosableTabbedPaneUI.setCloseState(this.tabUI, 1);
      }

      this.tabUI.tabScroller.tabPanel.repaint();
      ((ClosableTabbedPane)ClosableTabbedPaneUI.tabPane(this.tabUI)).fireCloseTabEvent(event, ClosableTabbedPaneUI.overTab(this.tabUI));
   }

   public void mouseExited(MouseEvent event) {
      // While the action popup is visible, leaving the component keeps the hover index. Otherwise
      // it is reset to -1 and the tabs are repainted.
      boolean inside = ClosableTabbedPaneUI.isPopupVisible(this.tabUI);
      if (Logger2.checkMode == 0) {
         if (inside) {
            return;
         }

         ClosableTabbedPaneUI.setOverTab(this.tabUI, -1);
      }

      this.tabUI.tabScroller.tabPanel.repaint();
   }
}
