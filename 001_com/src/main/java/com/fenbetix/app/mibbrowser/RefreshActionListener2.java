package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
   final FindDialog this$0;

   RefreshActionListener2(FindDialog dialog) {
      this.this$0 = dialog;
   }

   /**
    * A single button toggles the search: it starts one when idle and stops a running one. The
    * status text is cleared either way.
    */
   public void actionPerformed(ActionEvent event) {
      int z = AppFlags.flag;
      this.this$0._statusLabel.setText("");
      boolean running = FindDialog.isSearching(this.this$0);
      if (z == 0) {
         if (!running) {
            FindDialog.startSearch(this.this$0);
            if (z == 0) {
               return;
            }
         }

         FindDialog.stopSearch(this.this$0);
      }
   }
}
