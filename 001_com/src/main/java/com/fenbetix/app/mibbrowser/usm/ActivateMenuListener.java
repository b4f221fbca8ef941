package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate User item of the USM user table menu.
 */
class ActivateMenuListener implements ActionListener {
   final UsmUserPanel panel;

   ActivateMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Activate button: both listeners call UsmUserPanel.enableUser.
      UsmUserPanel.enableUser(panel);
   }
}
