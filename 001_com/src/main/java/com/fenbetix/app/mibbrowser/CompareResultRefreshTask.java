/*
 * Runnable that tells the compare-result table model its data changed, so attached tables redraw
 * all rows.
 */
package com.fenbetix.app.mibbrowser;

class CompareResultRefreshTask implements Runnable {
   final CompareResultTableModel model;

   CompareResultRefreshTask(CompareResultTableModel model) {
      this.model = model;
   }

   public void run() {
      this.model.fireTableDataChanged();
   }
}
