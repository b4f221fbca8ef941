/*
 * When the floating frame's window starts closing, hides it and then disposes of it, freeing its
 * native resources; the closed event itself is ignored.
 */
package com.valnedor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

   class WindowCloseListener extends WindowAdapter {
      final FloatingFrame window;
      
      WindowCloseListener(FloatingFrame win) {
         super();
         this.window=win;
      }
      
      public void windowClosing(WindowEvent e) {
         window.hide();
         window.dispose();
      }
      
      public void windowClosed(WindowEvent evt) {}
   }
