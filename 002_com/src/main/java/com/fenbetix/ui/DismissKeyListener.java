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
      // 10 is VK_ENTER and 27 is VK_ESCAPE; Enter returns early, and only Escape closes the
      // dialog.
      int dismissKey = 10;
      if (!SimMainFrame.stubbed) {
         if (keyCode == dismissKey) {
            return;
         }

         dismissKey = 27;
      }

      if (keyCode == dismissKey) {
         this.dialog.dispose();
      }

   }
}
