/*
 * Removes the selected row from a table and, for agent tables, also removes the matching agent
 * from the shared address combo box used by SNMP operations. The agent's cells are rebuilt into an
 * AgentProperties object, which is passed to the combo's removeItem before the table row is
 * deleted.
 */
package com.fenbetix.app.mibbrowser;

import static com.fenbetix.app.mibbrowser.Globals.flag;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import com.grid.SortableTable;

class AgentRemoveListener implements ActionListener {
  private SortableTable _table;
  /**
   * True when the rows hold agent columns that map to AgentProperties fields; otherwise only the
   * table row is removed.
   */
  private boolean _isAgent;
  final OptionsDialog optionsDialog;

  public AgentRemoveListener(OptionsDialog optionsDialog, SortableTable table, boolean isAgentTable) {
    this.optionsDialog = optionsDialog;
    _table = table;
    _isAgent = isAgentTable;
  }

  public void actionPerformed(ActionEvent ev) {
    DefaultTableModel model = (DefaultTableModel) _table.getModel();
    int row = _table.getSelectedRow();
    int rowCount = model.getRowCount();
    // With flag zero, an empty table or no selection (getSelectedRow returns -1) ends the action
    // before the row index is used.
    if (flag == 0 && rowCount <= 0) return;
    if ((flag == 0 ? row : rowCount) == -1) return;
    Vector v = model.getDataVector().get(row);
    try {
      if (_isAgent) {
        // Columns 0 to 4 feed the constructor, with columns 1 and 2 parsed as integers; columns 5
        // to 10 hold the SNMPv3 parameters and, with flag zero, are read only for v3 agents.
        AgentProperties ap = new AgentProperties(
            v.get(0).toString(), Integer.parseInt(v.get(1).toString()), Integer.parseInt(v.get(2).toString()),
            v.get(3).toString(), v.get(4).toString());
        if (flag != 0 || ap.isSnmpV3()) {
          ap.setV3Params(
              v.get(5).toString(), v.get(6).toString(), v.get(7).toString(), v.get(8).toString(),
              v.get(9).toString(), v.get(10).toString());
        }
        SnmpOperation.getAddressCombo().removeItem(ap);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    model.removeRow(row);
  }
}
