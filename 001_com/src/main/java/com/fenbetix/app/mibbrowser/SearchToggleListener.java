/*
 * Toggles the FindDialog search: clears the status label, then starts a search when none is
 * running or stops the running one.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchToggleListener implements ActionListener {
   final FindDialog dialog;

   SearchToggleListener(FindDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      int z = AppFlags.flag;
      this.dialog._statusLabel.setText("");
      boolean running = FindDialog.isSearching(this.dialog);
      if (z == 0) {
         if (!running) {
            FindDialog.startSearch(this.dialog);
            // Returning here keeps the search just started from being stopped by the call below.
            if (z == 0) {
               return;
            }
         }

         FindDialog.stopSearch(this.dialog);
      }
   }
}
