/*
 * Sortable table used by the table view that sets each rendered cell's tooltip to the cell value's
 * text, so long values can be read in full by hovering.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import com.grid.SortableTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class TooltipTable extends SortableTable {
  final TableView tableView;

  TooltipTable(TableView tableView, TableModel dm) {
    super(dm);
    this.tableView = tableView;
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component c = super.prepareRenderer(renderer, row, column);
    if (flag == 0 && c instanceof JComponent) {
      JComponent jc = (JComponent) c;
      int rowCount = getRowCount();
      int columnCount = getColumnCount();
      // Indexes outside the current row or column count return the component unchanged, before
      // getValueAt could be called with them.
      if (row >= rowCount || column >= columnCount) return c;
      Object value = getValueAt(row, column);
      // Swing reuses the renderer component, so a null cell keeps whatever tooltip it had from the
      // last cell drawn.
      if (value != null) {
        jc.setToolTipText(value.toString());
      }
    }
    return c;
  }
}
