package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete User item of the USM user table menu.
 */
class DeleteMenuListener implements ActionListener {
   final UsmUserPanel panel;

   DeleteMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Delete button: both call UsmUserPanel.deleteUser.
      UsmUserPanel.deleteUser(panel);
   }
}
