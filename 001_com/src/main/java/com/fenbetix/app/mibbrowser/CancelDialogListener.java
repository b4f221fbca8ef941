/*
 * Closes and releases the SnmpV3Dialog it was built with whenever its action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelDialogListener implements ActionListener
{
   final SnmpV3Dialog dialog;

   CancelDialogListener(SnmpV3Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
