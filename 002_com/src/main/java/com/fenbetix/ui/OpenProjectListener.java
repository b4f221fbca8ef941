/*
 * Opens the project at the path fixed at construction when the action fires. Any exception is
 * printed to standard error and is not passed on.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenProjectListener implements ActionListener {

    final
    String projectPath;

    OpenProjectListener(String projectPath) {
        this.projectPath = projectPath;
    }

    public void actionPerformed(ActionEvent e) {

        try {
            SimMainFrame.openProject(projectPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
