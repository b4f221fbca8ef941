package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate button of the USM user table: activates the selected user.
 */
class EnableUserListener implements ActionListener {
   final UsmUserPanel panel;

   EnableUserListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Activate User menu item; keep the two in step.
      UsmUserPanel.enableUser(panel);
   }
}
