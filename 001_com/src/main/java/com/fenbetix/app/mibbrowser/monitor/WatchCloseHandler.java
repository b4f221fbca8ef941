/*
 * Runs when the watch panel is closed and tears down its shared static state: the panel's
 * children, the poll timer, the table model and table, the item list, and the server listener
 * registered with ConnectionManager. Every call on an existing object is guarded by a null check,
 * so a second close, or a close before loading finished, skips the parts that are already gone.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.server.ServerListener;
import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class WatchCloseHandler implements CloseOperationListener {
    final WatchPanel watchPanel;

    WatchCloseHandler(WatchPanel watchPanel) {
        this.watchPanel = watchPanel;
    }

    @Override
    public void closeOperation(MouseEvent event) {
        if (WatchPanel.getWatchPanel() != null) {
            WatchPanel.getWatchPanel().removeAll();
            WatchPanel.setWatchPanel((WatchPanel) null);
        }

        if (WatchPanel.getWatchTablePollAction(this.watchPanel) != null) {
            WatchPanel.getWatchTablePollAction(this.watchPanel).closeTimer();
        }
        WatchPanel.setWatchTablePollAction(this.watchPanel, (PollToggleListener) null);

        WatchPanel.setTableModel((WatchItemTableModel) null);
        WatchPanel._watchTable = null;
        if (WatchPanel.getWatchItemList() != null) {
            WatchPanel.getWatchItemList().clear();
        }

        if (WatchPanel.getListener(this.watchPanel) != null) {
            ConnectionManager.getInstance().removeListener(WatchPanel.getListener(this.watchPanel));
            WatchPanel.setListener(this.watchPanel, (ServerListener) null);
        }

    }
}
