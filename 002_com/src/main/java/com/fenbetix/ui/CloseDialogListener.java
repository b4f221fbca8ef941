/*
 * Disposes the given MIB file editor whenever the action fires, closing its window and releasing
 * its native resources.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * util class to close a dialog
 */
class CloseDialogListener implements ActionListener {
   final MibFileEditor dialog;

   CloseDialogListener(MibFileEditor dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
