/*
 * Runs on a background thread to build or extend the watch table model and to install a fresh
 * table in a new scroll pane in the panel. The previously selected item is handed to fb on the
 * event thread. A wait cursor shows meanwhile, and at the end, success or not, threads waiting on
 * the panel are woken.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.xc;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class WatchTableLoader extends Thread {
    final oc watchPanel;
    final pc model;

    WatchTableLoader(oc watchPanel, pc model) {
        this.watchPanel = watchPanel;
        this.model = model;
    }

    public void run() {
        int i = y.z;
        this.watchPanel.setCursor(new Cursor(3));
        // The selected item is captured before the model changes, because row positions can shift
        // once rows are appended and re-sorted.
        yb lastSelectedWatchItem = null;
        if (!(oc._watchTable == null || oc.c() == null)) {
            int selectedRow = oc._watchTable.getSelectedRow();
            if (selectedRow >= 0 && selectedRow < oc.c().getRowCount()) {
                lastSelectedWatchItem = (yb) oc.c().getWatchItemList().get(selectedRow);
            }
        }
        try {
            // With no model given, the model is rebuilt from all watch items. With no current
            // model, the given one is installed. Otherwise the given rows are appended to the
            // current model.
            if (this.model == null) {
                oc.a(tb.getNewSnmpTableModel(oc.getWatchItems()));
            } else if (oc.c() == null) {
                oc.a(this.model);
            } else {
                // merge the given rows into the existing model
                int numRows = this.model.getRowCount();
                int i3 = 0;
                while (i3 < numRows) {
                    oc.c().addItem(this.model.getRowObject(i3));
                    i3++;
                }
            }
            oc.c().setSortByColumn(1, true);
            oc.c().setShowValuesCode(oc.d());
            oc.c().generatePartialWatchItemList();
            WatchTableMouseListener listener = new WatchTableMouseListener();
            oc.a(this.watchPanel, oc.c());
            oc._watchTable.addMouseListener(listener);
            oc._watchTable.getSelectionModel().addListSelectionListener(listener);
            oc._watchTable.setColumnSelectionAllowed(false);
            oc.a(this.watchPanel, new JScrollPane(oc._watchTable));
            oc._watchTable.setRowHeaderEnabled(true);
            oc.a(this.watchPanel, 30);
            // remove the previous scroll pane before adding the new one
            Component[] components = this.watchPanel.getComponents();
            int len = components.length;
            int i4 = 0;
            while (true) {
                if (i4 >= len) {
                    break;
                }
                Component component = components[i4];
                if (i != 0) {
                    break;
                }
                if (i == 0) {
                    // Only the first JScrollPane found is removed, since the loop breaks right
                    // after it, before the new pane goes into the Center slot.
                    if (component instanceof JScrollPane) {
                        this.watchPanel.remove(component);
                        if (i == 0) {
                            break;
                        }
                    }
                    i4++;
                }
            }
            this.watchPanel.add(oc.d(this.watchPanel), "Center");
            SwingUtilities.invokeLater(new fb(this, lastSelectedWatchItem));
        } catch (Throwable th) {
            xc.error(th);
        } finally {
            this.watchPanel.setCursor(new Cursor(0));
            synchronized (this.watchPanel) {
                this.watchPanel.notifyAll();
                oc.a(this.watchPanel, true);
            }
        }
    }
}
