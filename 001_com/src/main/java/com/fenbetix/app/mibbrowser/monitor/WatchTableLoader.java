/*
 * Background thread that loads watch table data into the panel or merges it in. With no model, it
 * only asks the service through ConnectionManager for a WatchTableModelUpdate and returns. With a
 * model, it either adopts the model or appends its rows to the existing one, then rebuilds the
 * table and its scroll pane and queues a refresh on the event thread. Either way, the finally
 * block wakes the panel's waiters and marks the panel ready.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.server.WatchTableModelUpdate;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class WatchTableLoader extends Thread {
    final WatchPanel watchPanel;
    final WatchItemTableModel model;

    WatchTableLoader(WatchPanel watchPanel, WatchItemTableModel model) {
        this.watchPanel = watchPanel;
        this.model = model;
    }

    @Override
    public void run() {
        // The finally block restores DEFAULT_CURSOR on every exit, including the early return.
        this.watchPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Captures the selected row object before the model changes so the later refresh can
        // receive it. A selection of -1 (nothing selected) or an index past the row count, such as
        // 5 in a 5-row model, leaves it null.
        WatchTableRow selectedItem = null;
        if (WatchPanel._watchTable != null && WatchPanel.getWatchTableModel() != null) {
            int selectedRow = WatchPanel._watchTable.getSelectedRow();
            if (selectedRow >= 0 && selectedRow < WatchPanel.getWatchTableModel().getRowCount()) {
                selectedItem = WatchPanel.getWatchTableModel().getRowObject(selectedRow);
            }
        }

        try {
            if (this.model == null) {
                // no model given: ask the service for one
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                if (connectionManager.connect()) {
                    // If connect fails, nothing is sent, and the finally block still marks the
                    // panel ready.
                    connectionManager.send(new WatchTableModelUpdate());
                }

                return;
            }

            if (WatchPanel.getWatchTableModel() == null) {
                WatchPanel.setTableModel(this.model);
            } else {
                // Each row of the new model is passed to addItem on the existing model instead of
                // replacing that model.
                int rowCount = this.model.getRowCount();

                for (int i = 0; i < rowCount; ++i) {
                    WatchPanel.getWatchTableModel().addItem(this.model.getRowObject(i));
                }
            }

            WatchPanel.getWatchTableModel().setSortByColumn(1, true);
            WatchPanel.getWatchTableModel().setShowValuesCode(WatchPanel.getShowValuesCode());
            WatchPanel.getWatchTableModel().generatePartialWatchItemList();

            WatchTablePopupListener popupListener = new WatchTablePopupListener();
            WatchPanel.initWatchTable(this.watchPanel, WatchPanel.getWatchTableModel());
            WatchPanel._watchTable.addMouseListener(popupListener);
            WatchPanel._watchTable.getSelectionModel().addListSelectionListener(popupListener);
            WatchPanel._watchTable.setColumnSelectionAllowed(false);
            WatchPanel.setScrollPanel(this.watchPanel, new JScrollPane(WatchPanel._watchTable));
            WatchPanel._watchTable.setRowHeaderEnabled(true);
            WatchPanel.setRowHeaderWidth(this.watchPanel, 30);

            // replace the first existing scroll pane, if any
            Component[] components = this.watchPanel.getComponents();
            for (int i = 0; i < components.length; ++i) {
                if (components[i] instanceof JScrollPane) {
                    this.watchPanel.remove(components[i]);
                    break;
                }
            }

            this.watchPanel.add(WatchPanel.getScrollPanel(this.watchPanel), "Center");
            SwingUtilities.invokeLater(new WatchTableRefresher(this, selectedItem));
        } catch (Throwable e) {
            com.fenbetix.util.AppLogger2.error(e);
        } finally {
            this.watchPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // notifyAll and setReady share one block on the panel's monitor. A thread woken from
            // wait on the panel resumes only after this lock is released, and by then ready is
            // already true.
            synchronized (this.watchPanel) {
                this.watchPanel.notifyAll();
                WatchPanel.setReady(this.watchPanel, true);
            }
        }

    }
}
