package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the operation running in the result table.
 */
final class StopAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent ae) {
        // A static call, so every StopAction stops the same result table operation.
        MainController.stopResultTableOperation();
    }
}
