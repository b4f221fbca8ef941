/*
 * Defers starting the trap receiver to a task queued on the Swing event thread, so the click
 * handler returns at once.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class StartTrapReceiverButtonListener implements ActionListener {
    final TrapReceiverPanel panel;

    StartTrapReceiverButtonListener(TrapReceiverPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new StartTrapReceiverButtonTask(this));
    }
}
