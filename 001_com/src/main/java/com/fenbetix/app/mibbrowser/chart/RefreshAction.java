package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh button of the device snapshot: reads the device again off the event thread.
 */
class RefreshAction implements ActionListener {
    final ConnectPanel panel;

    RefreshAction(ConnectPanel panel) {
        this.panel = panel;
    }

    /**
     * A new thread per click keeps the event thread free while the device is read; two clicks
     * start two reads.
     */
    public void actionPerformed(ActionEvent e) {
        new RefreshThread(panel).start();
    }
}
