package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Password button of the USM user table: changes a password of the selected user.
 */
class ChangePasswordListener implements ActionListener {
   final UsmUserPanel panel;

   ChangePasswordListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Passes TYPE_UNKNOWN; the menu items for one specific password pass TYPE_AUTH or TYPE_PRIV
      // instead.
      UsmUserPanel.changePassword(panel, PasswordDialog.TYPE_UNKNOWN);
   }
}
