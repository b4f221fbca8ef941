/*
 * Listens for width changes on the columns of the static oc._watchTable and hands the owner and a
 * snapshot of every column's preferred width to oc.a.
 */
package com.fenbetix.app.mibbrowser.monitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

class ColumnWidthListener implements PropertyChangeListener {
  private int columnCount;
  private int[] width;
  final oc owner;


  ColumnWidthListener(oc owner) {
    this.owner = owner;
    // Reads the static oc._watchTable, so the table must exist when the listener is built; the
    // array size is fixed here from its column count.
    this.columnCount = oc._watchTable.getColumnCount();
    this.width = new int[this.columnCount];
  }

  public void propertyChange(PropertyChangeEvent event) {
    int flag = y.z;
    // Only preferredWidth events take a snapshot, and one slot is filled for each column currently
    // in the column model.
    if(event.getPropertyName().equals("preferredWidth")) {
      TableColumnModel columnModel = oc._watchTable.getColumnModel();
      int count = columnModel.getColumnCount();
      int index = 0;

      while(true) {
        if(index < count) {
          this.width[index] = columnModel.getColumn(index).getPreferredWidth();
          ++index;
          if(flag != 0) {
            return;
          }

          if(flag == 0) {
            continue;
          }
        }

        oc.a(this.owner, this.width);
        break;
      }

    }
  }
}
