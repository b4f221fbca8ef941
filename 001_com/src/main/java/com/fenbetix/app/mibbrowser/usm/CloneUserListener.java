package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clone button of the USM user table: clones the selected user.
 */
class CloneUserListener implements ActionListener {
   final UsmUserPanel panel;

   CloneUserListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Clone User menu item; keep the two in step.
      UsmUserPanel.cloneUser(panel);
   }
}
