package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Stateless, so one instance may be shared by several menu items or buttons.
 */
final class OpenDiscoveryListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
        // Queues a new DiscoveryDialogOpener to run on the event dispatch thread after the current
        // event finishes, so this action returns at once.
        SwingUtilities.invokeLater(new DiscoveryDialogOpener());
    }
}
