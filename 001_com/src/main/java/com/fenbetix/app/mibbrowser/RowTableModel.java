package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class RowTableModel extends AbstractTableModel {
  List<RowData> rows = new ArrayList<RowData>();
  List<String> columnNames =  new ArrayList<String>();

  public RowTableModel() {
  }

  @Override
  public String getColumnName(int column) {
    return columnNames.get(column);
  }

  public RowTableModel(List<RowData> rows) {
    this.rows = rows;
  }
  @Override
  public int getColumnCount() {
    // The column count comes from the first row; an empty model has no columns.
    // getColumnName also needs columnNames filled to that count.
    return rows.isEmpty() ? 0 : rows.get(0).columns.size();
  }

  public int getRowCount() {
    return rows.size();
  }

  public Object getValueAt(int row, int col) {
    return rows.get(row).columns.get(col);
  }

  /**
   * No table event is fired here; listeners only see the change when one is fired elsewhere.
   */
  public void removeAll(){
    rows.clear();
  }
}
