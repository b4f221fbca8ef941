/*
 * Closes the trap receiver window that TrapReceiverPanel.getTrapdWindow returns, and does nothing
 * when that returns null.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AppLogger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSessionListener implements ActionListener
{
   final TrapReceiverPanel panel;

   CloseSessionListener(TrapReceiverPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         TrapController trapReceiverWindow = TrapReceiverPanel.getTrapdWindow();
         if(trapReceiverWindow != null) {
            TrapController trapdWindow = TrapReceiverPanel.getTrapdWindow();
            trapdWindow.close();
         }
      } catch (Exception e) {
         AppLogger2.error(e);
      }
   }
}
