/*
 * Handles the confirm action of a RowCreateDialog by handing the check to the static
 * RowCreateDialog.pressOk and closing the dialog through dispose.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener6 implements ActionListener
{
   final RowCreateDialog dialog;

   CloseDialogListener6(RowCreateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The dialog stays open unless pressOk returns true.
      if(RowCreateDialog.pressOk(this.dialog)) {
         this.dialog.dispose();
      }
   }
}
