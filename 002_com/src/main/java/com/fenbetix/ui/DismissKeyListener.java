package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for dismissing the search dialog with the escape key.
 */
class DismissKeyListener extends KeyAdapter {
   final DeviceSearchDialog dialog;

   DismissKeyListener(DeviceSearchDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Handles key presses in the search dialog.
    */
   @Override
   public void keyPressed(KeyEvent event) {
      int keyCode = event.getKeyCode();
      // Enter returns early, and only Escape closes the dialog.
      int dismissKey = KeyEvent.VK_ENTER;
      if (!SimMainFrame.stubbed) {
         if (keyCode == dismissKey) {
            return;
         }

         dismissKey = KeyEvent.VK_ESCAPE;
      }

      if (keyCode == dismissKey) {
         this.dialog.dispose();
      }

   }
}
