package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Change Authentication Password item of the USM user table menu.
 */
class AuthPasswordMenuListener implements ActionListener {
   final UsmUserPanel panel;

   AuthPasswordMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Passes TYPE_AUTH, where the Password button passes TYPE_UNKNOWN and the privacy item
      // passes TYPE_PRIV.
      UsmUserPanel.changePassword(panel, PasswordDialog.TYPE_AUTH);
   }
}
