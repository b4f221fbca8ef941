/*
 * Relays a browse-button click to its trap settings dialog, which opens a file chooser and stores
 * the chosen path.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseTrapFileListener implements ActionListener {
   final TrapSettingsDialog owner;

   BrowseTrapFileListener(TrapSettingsDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      TrapSettingsDialog.invokeBrowse(this.owner);
   }
}
