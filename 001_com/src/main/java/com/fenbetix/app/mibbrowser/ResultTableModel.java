/*
 * Holds the rows of the variable-binding result table in four columns and wraps BaseTableModel's
 * row operations in synchronized methods, so calls from several threads are serialized on the
 * model. Each single-row addRow builds a VariableBinding for column 0 and fires a full
 * data-changed event, while clear posts its refresh through SwingUtilities.invokeLater.
 */
package com.fenbetix.app.mibbrowser;

import com.grid.BaseTableModel;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.util.MibBrowserUtil;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A model for the varBind table
 */
public class ResultTableModel extends BaseTableModel
{

  public synchronized void removeRows(int[] rows)
  {
    boolean state = AppFlags.flag == 0;
    // Sorting ascending and then removing from the last index down keeps the lower indices valid;
    // for example, {5, 2, 7} removes 7, then 5, then 2. The caller's array is reordered in place.
    Arrays.sort(rows);
    int len;
    for (len = rows.length - 1; len >= 0; len--) {
      super.removeRow(rows[len]);
      if (!state) {
        break;
      }
    }
  }

  public synchronized int getRowCount()
  {
    return super.getRowCount();
  }


  public int getColumnCount()
  {
    return 4;
  }

  /**
   * Row i takes element i from each vector, so stringValue and systemId must be at least as long
   * as nameOid; one change event fires after the loop completes.
   */
  public synchronized void addRow(Vector nameOid, Vector stringValue, Vector systemId)
  {
    boolean state = AppFlags.flag == 0;
    int i = 0;
    for (int cnt = nameOid.size(); i < cnt; i++) {
      super.addRow(new Object[]{nameOid.get(i), stringValue.get(i), systemId.get(i)});
      if (!state) {
        return;
      }
    }
    fireTableDataChanged();
  }

  public synchronized void addRow(String oid, String type, SnmpDataType var, String val,
                                  String ipPort)
  {
    super.addRow(new Object[]{new VariableBinding(oid, var), type, val, ipPort});
    fireTableDataChanged();
  }

  public synchronized void addRow(String oid, Object index, String type, SnmpDataType var, String val,
                                  String ipPort)
  {

    super.addRow(new Object[]{new VariableBinding(oid, var, index), type, val, ipPort});
    fireTableDataChanged();
  }

  public void delayedFireTableDataChanged()
  {
    // Runs TableRefreshTask later on the event dispatch thread instead of firing from the calling
    // thread.
    SwingUtilities.invokeLater(new TableRefreshTask(this));
  }

  public void clear()
  {
    // Clears the backing vector directly, without a removal event; listeners learn of the change
    // only when the delayed refresh runs.
    super.getDataVector().clear();
    delayedFireTableDataChanged();
  }

  public String getColumnName(int col)
  {
    boolean state = AppFlags.flag == 0;
    if (state && col == 0) {
      return MibBrowserUtil.getString("Name/OID");
    }

    switch (col) {
      case 1 :
        return MibBrowserUtil.getString("Value");
      case 2 :
        return MibBrowserUtil.getString("Type");
      case 3 :
        return "IP:Port";
    }
    // Any column outside 0 to 3 gets an empty name.
    return "";
  }
}
