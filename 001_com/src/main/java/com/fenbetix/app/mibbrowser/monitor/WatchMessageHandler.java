/*
 * Server listener for the watch panel: messages of type 12 carry a refreshed WatchItemTableModel,
 * which is passed to the panel for repainting. Other message types are ignored, and every call
 * returns 0.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.server.ServerListener;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class WatchMessageHandler implements ServerListener {
    final WatchPanel watchPanel;

    WatchMessageHandler(WatchPanel watchPanel) {
        this.watchPanel = watchPanel;
    }

    @Override
    public int handleMsg(byte msgType, int arg, Object data) {
        if (msgType == 12) {
            // The data of a type-12 message must be a WatchItemTableModel, or this cast throws
            // ClassCastException.
            WatchItemTableModel model = (WatchItemTableModel) data;
            WatchPanel.repaintWatchTableFor(this.watchPanel, model);
        }

        return 0;
    }

    @Override
    public void handleException(Exception e) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "Couldn't connect to the service. No more data retrieved.", MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
}
