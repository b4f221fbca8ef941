/*
 * Deletes the selected row of a settings table when its remove button fires.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

import com.grid.SortableTable;

class RowRemoveListener implements ActionListener {

  private SortableTable _table;
  final SnmpSettingPanel panel;

  public RowRemoveListener(SnmpSettingPanel panel, SortableTable table) {
    this.panel = panel;
    _table = table;
  }

  public void actionPerformed(ActionEvent ev) {
    DefaultTableModel model = (DefaultTableModel) _table.getModel();
    int row = _table.getSelectedRow();
    int rowCount = model.getRowCount();
    // With flag zero, an empty table or no selection (row -1) returns early, so removeRow never
    // gets index -1.
    if (flag == 0 && rowCount <= 0) return;
    if ((flag == 0 ? row : rowCount) != -1) model.removeRow(row);
  }
}
