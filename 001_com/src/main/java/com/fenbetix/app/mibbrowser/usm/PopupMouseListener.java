package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the user menu of the USM user table on the platform's popup trigger.
 */
class PopupMouseListener extends MouseAdapter {
   final UsmUserPanel panel;

   PopupMouseListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   /**
    * Both press and release are forwarded because platforms differ in which of the two is the
    * popup trigger.
    */
   public void mousePressed(MouseEvent e) {
      UsmUserPanel.showPopupMenu(panel, e);
   }

   public void mouseReleased(MouseEvent e) {
      UsmUserPanel.showPopupMenu(panel, e);
   }
}
