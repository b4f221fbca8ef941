/*
 * Closes the given UnloadMibsDialog on any action event by disposing it, which releases its window
 * resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseAction2 implements ActionListener {
   final UnloadMibsDialog dialog;

   DialogCloseAction2(UnloadMibsDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
