/*
 * Resets the static watch table to the model from oc.c() and calls oc.e and oc.f on the owner's
 * enclosing instance. It then removes header 2, rebuilds the row header and revalidates. Finally
 * it reselects the row that holds the given watch item, if one was given.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.util.Vector;

class SelectRowTask implements Runnable {
  final yb rowObject;
  final bc owner;


  SelectRowTask(bc owner, yb rowObject) {
    this.owner = owner;
    this.rowObject = rowObject;
  }

  public void run() {
    int flag = y.z;
    oc._watchTable.setModel(oc.c());
    oc.e(this.owner.this$0);
    oc.f(this.owner.this$0);
    oc._watchTable.removeHeader(2);
    oc._watchTable.recreateRowHeader();
    this.owner.this$0.validate();

    // A null rowObject leaves no row selected, and a null model ends the task before the search.
    if(this.rowObject != null) {
      pc model = oc.c();
      if(flag == 0) {
        if(model == null) {
          return;
        }

        model = oc.c();
      }

      Vector items = model.getWatchItemList();
      int index = 0;

      // select the row that holds the given watch item
      do {
        // Rows are matched with equals against the model's watch item list, and the list index is
        // used as the table row, so the list and the table rows must share one order; the first
        // match wins.
        if(index >= items.size()) {
          break;
        }

        yb item = (yb)items.get(index);
        if(flag == 0) {
          if(item.equals(this.rowObject)) {
            oc._watchTable.setRowSelectionInterval(index, index);
            if(flag == 0) {
              break;
            }
          }

          ++index;
        }
      } while(flag == 0);

    }
  }
}
