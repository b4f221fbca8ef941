package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.chart2.SessionEnder;
import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

/**
 * Closing a snapshot tab ends the snapshot's SNMP sessions.
 */
class SnapshotCloseListener implements CloseOperationListener {
    final SessionEnder panel;

    SnapshotCloseListener(SessionEnder panel) {
        this.panel = panel;
    }

    /**
     * The mouse event is not used; the close alone ends every session the panel holds.
     */
    public void closeOperation(MouseEvent e) {
        panel.endAllSessions();
    }
}
