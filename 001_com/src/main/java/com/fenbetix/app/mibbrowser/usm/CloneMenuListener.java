package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clone User item of the USM user table menu.
 */
class CloneMenuListener implements ActionListener {
   final UsmUserPanel panel;

   CloneMenuListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      // Same action as the Clone button: both reach UsmUserPanel.cloneUser.
      UsmUserPanel.cloneUser(panel);
   }
}
