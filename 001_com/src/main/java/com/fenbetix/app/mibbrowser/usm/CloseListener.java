package com.fenbetix.app.mibbrowser.usm;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

/**
 * Closing the USM users tab closes its SNMP session.
 */
class CloseListener implements CloseOperationListener {
   final UsmUserPanel panel;

   CloseListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void closeOperation(MouseEvent e) {
      // Runs on the tab's close operation; the mouse event itself is not used.
      panel.endAllSessions();
   }
}
