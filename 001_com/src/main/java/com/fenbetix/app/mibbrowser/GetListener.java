package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the shared "get" operation.
 */
final class GetListener implements ActionListener {
    /**
     * Holds no state, so one instance can serve any number of components.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        MainController.goAction("get");
    }
}
