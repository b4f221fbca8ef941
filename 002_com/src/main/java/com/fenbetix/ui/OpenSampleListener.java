package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.ClassPaths;

/**
 * File > Open Sample Project: opens the sample project that checkFolders installs.
 */
final class OpenSampleListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        try {
            // The directory string is joined straight to "all.prj", so it must already end with a
            // separator.
            SimMainFrame.openProject(ClassPaths.getSpecificDirectory("examples") + "all.prj");
        } catch (Exception ex) {
            // A failure only prints a stack trace; no message reaches the user.
            ex.printStackTrace();
        }
    }

}
