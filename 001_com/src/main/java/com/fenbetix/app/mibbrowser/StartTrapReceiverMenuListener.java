package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Starts the trap receiver later on the Swing event thread.
 */
final class StartTrapReceiverMenuListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click queues a new task, so repeated clicks queue repeated starts.
        SwingUtilities.invokeLater(new StartTrapReceiverMenuTask(this));
    }
}
