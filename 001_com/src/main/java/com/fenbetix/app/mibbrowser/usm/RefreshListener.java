package com.fenbetix.app.mibbrowser.usm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh button of the USM user table: reads the user table again.
 */
class RefreshListener implements ActionListener {
   final UsmUserPanel panel;

   RefreshListener(UsmUserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      UsmUserPanel.refresh(panel);
   }
}
