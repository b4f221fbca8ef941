package com.fenbetix.app.mibbrowser.monitor;

import java.util.Vector;

class WatchTableRefresher implements Runnable {
  final WatchTableRow rowObject;
  final WatchPanelListener listener;

  WatchTableRefresher(WatchPanelListener watchpanellistener,
                      WatchTableRow watchtablerow) {
    listener = watchpanellistener;
    rowObject = watchtablerow;
  }

  @Override
  public void run() {
    boolean flag = WatchPanel.forceFlag;
    WatchPanel._watchTable.setModel(WatchPanel.getTableModel());
    WatchPanel.applyColumnWidth(listener.panel);
    WatchPanel.enableButtons(listener.panel);
    WatchPanel._watchTable.removeHeader(2);
    WatchPanel._watchTable.recreateRowHeader();
    listener.panel.validate();
    if (rowObject != null) {
      WatchTableModel model = WatchPanel.getTableModel();
      if (!flag) {
        if (model == null) {
          return;
        }
        model = WatchPanel.getTableModel();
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
