package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {

    /**
     * Despite the listener's name, this only closes the current project.
     */
    public void actionPerformed(ActionEvent e) {
        SimMainFrame.closeProjectRef();
    }

}
