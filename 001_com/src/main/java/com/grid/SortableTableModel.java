/*
 * A table model that can report which columns are sortable, sort by one column, and report the
 * current sort.
 */
package com.grid;

import javax.swing.table.TableModel;

public interface SortableTableModel extends TableModel {
   boolean isSortable(int column);

   void setSortByColumn(int column, boolean ascending);

   boolean isAscending();

   int getSortedColumnIndex();
}
