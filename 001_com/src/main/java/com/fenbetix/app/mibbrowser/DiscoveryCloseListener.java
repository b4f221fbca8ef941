/*
 * Ends the discovery sweep and disposes the dialog when its window is closing. windowClosing asks
 * the pane for its PingSweepThread array and calls end on each non-null entry before disposing. A
 * null array or null slots are skipped.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Listens for the closing of the discovery dialog window.
 */
class DiscoveryCloseListener extends WindowAdapter
{
    
    final DiscoveryPane discoveryPane;

    final javax.swing.JDialog dialog;

    final DiscoveryDialogOpener owner;

    DiscoveryCloseListener(DiscoveryDialogOpener owner, DiscoveryPane discoveryPane, JDialog dialog) {
        this.owner = owner;
        this.discoveryPane = discoveryPane;
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        PingSweepThread[] threads = discoveryPane.getThreads();
        if (threads != null) {
            for (int i = 0; i < threads.length; i++)
            {
            	PingSweepThread thread = threads[i];
                if (thread != null) {
                    thread = threads[i];
                    thread.end();
                }
            }
        }
        this.dialog.dispose();
    }

}
