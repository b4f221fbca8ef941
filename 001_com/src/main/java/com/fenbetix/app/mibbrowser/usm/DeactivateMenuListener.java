package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deactivate User item of the USM user table menu.
 */
class DeactivateMenuListener implements ActionListener {
   final UsmUserPanel panel;

   DeactivateMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Deactivate button: both call UsmUserPanel.disableUser.
      UsmUserPanel.disableUser(panel);
   }
}
