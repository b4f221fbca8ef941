package com.fenbetix.app.mibbrowser.chart2;

/**
 * A result panel that holds SNMP sessions and closes them all when its tab is closed.
 */
public interface SessionEnder {
    /**
     * Called by SnapshotCloseListener when the tab is closed.
     */
    public void endAllSessions();
}
