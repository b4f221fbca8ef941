/*
 * Starts a new project from a menu action by calling SimMainFrame.newProject with a null argument.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new project.
 */
final class NewProjectAction implements ActionListener {
   @Override
   public void actionPerformed(ActionEvent event) {
      SimMainFrame.newProject(null);
   }
}
