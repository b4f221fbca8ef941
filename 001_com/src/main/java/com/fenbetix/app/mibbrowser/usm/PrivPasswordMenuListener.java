package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Change Privacy Password item of the USM user table menu.
 */
class PrivPasswordMenuListener implements ActionListener {
   final UsmUserPanel panel;

   PrivPasswordMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Passes TYPE_PRIV, where the authentication item passes TYPE_AUTH and the Password button
      // passes TYPE_UNKNOWN.
      UsmUserPanel.changePassword(panel, PasswordDialog.TYPE_PRIV);
   }
}
