package com.fenbetix.ui;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener is used to open a project on it's path
 * from opening a recent project
 */
final class ErrorReportingActionListener implements ActionListener {
   @Override
   public void actionPerformed(ActionEvent event) {
      // Errors are logged instead of being thrown, so a failed open does not reach the event
      // thread.
      try {
         SimMainFrame.openRecentProject();
      } catch (Exception e) {
         Logger2.error(e);
      }

   }
}
