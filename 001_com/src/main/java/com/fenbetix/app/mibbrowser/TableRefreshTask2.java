package com.fenbetix.app.mibbrowser;

/**
 * Wraps fireTableDataChanged in a Runnable so it can be queued onto the Swing event thread.
 */
class TableRefreshTask2 implements Runnable {
   final CompareResultTableModel model;

   TableRefreshTask2(CompareResultTableModel model) {
      this.model = model;
   }

   public void run() {
      this.model.fireTableDataChanged();
   }
}
