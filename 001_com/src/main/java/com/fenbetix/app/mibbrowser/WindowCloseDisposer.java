/*
 * Disposes the given agent dialog as soon as its window receives a closing request from the user.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseDisposer extends WindowAdapter{
   final AgentDialog dialog;
   WindowCloseDisposer(AgentDialog dialog){
      this.dialog = dialog;
   }
   public void windowClosing(WindowEvent e){
      dialog.dispose();
   }  
}
