/*
 * Rebuilds the watch table's display from the current table model and re-enables its buttons. When
 * given a row object, it then selects that row again.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.util.Vector;

class WatchTableRefresher implements Runnable {
  final WatchTableRow rowObject;
  final WatchTableLoader loader;

  WatchTableRefresher(WatchTableLoader watchtableloader,
                      WatchTableRow watchtablerow) {
    loader = watchtableloader;
    rowObject = watchtablerow;
  }

  @Override
  public void run() {
    boolean flag = WatchPanel.forceFlag;
    WatchPanel._watchTable.setModel(WatchPanel.getWatchTableModel());
    WatchPanel.applyColumnWidth(loader.watchPanel);
    WatchPanel.enableButtons(loader.watchPanel);
    WatchPanel._watchTable.removeHeader(2);
    WatchPanel._watchTable.recreateRowHeader();
    loader.watchPanel.validate();
    // With no row object there is nothing to reselect. A null model also ends the run before the
    // search.
    if (rowObject != null) {
      WatchItemTableModel model = WatchPanel.getWatchTableModel();
      if (!flag) {
        if (model == null) {
          return;
        }
        model = WatchPanel.getWatchTableModel();
      }
      int i = 0;
      Vector vector = model.getWatchItemList();
      // Select the row that holds the given row object again
      do {
        if (i >= vector.size()) {
          break;
        }
        WatchTableRow watchtablerow = (WatchTableRow) vector.get(i);
        if (!flag) {
          // Rows are matched with equals and the search stops at the first match, so at most one
          // row is selected. When nothing matches, this code selects no row.
          if (watchtablerow.equals(rowObject)) {
            WatchPanel._watchTable.setRowSelectionInterval(i, i);
            break;
          }
          i++;
        }
      } while (!flag);
    }
  }
}
