/*
 * Listener that forwards every action event to the held tree item's CSV export.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;

class ExportCsvAction implements java.awt.event.ActionListener {
    final MibTreeItem item;

    ExportCsvAction(MibTreeItem item) {
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        item.exportCSV();
    }
}
