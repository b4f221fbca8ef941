package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deactivate button of the USM user table: deactivates the selected user.
 */
class DisableUserListener implements ActionListener {
   final UsmUserPanel panel;

   DisableUserListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Deactivate User menu item; keep the two in step.
      UsmUserPanel.disableUser(panel);
   }
}
