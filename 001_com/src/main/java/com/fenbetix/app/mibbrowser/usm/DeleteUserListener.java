package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button of the USM user table: deletes the selected user.
 */
class DeleteUserListener implements ActionListener {
   final UsmUserPanel panel;

   DeleteUserListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Delete User menu item; keep the two in step.
      UsmUserPanel.deleteUser(panel);
   }
}
