package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no state, so one instance can serve several menu items.
 */
final class CloseProjectListener implements ActionListener {

    /**
     * File > Close Project: closes the current project.
     */
    public void actionPerformed(ActionEvent e) {
        SimMainFrame.closeProjectRef();
    }

}
