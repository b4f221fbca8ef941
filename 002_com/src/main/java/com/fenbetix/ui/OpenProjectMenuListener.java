package com.fenbetix.ui;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File > Open Project: shows the dialog to choose a project to open.
 */
final class OpenProjectMenuListener implements ActionListener {
   @Override
   public void actionPerformed(ActionEvent event) {
      // Errors are logged instead of being thrown, so a failed open does not reach the event
      // thread.
      try {
         SimMainFrame.showOpenProjectDialog();
      } catch (Exception e) {
         // Catching Exception also catches runtime errors, but Errors such as OutOfMemoryError
         // still escape.
         Logger2.error(e);
      }

   }
}
