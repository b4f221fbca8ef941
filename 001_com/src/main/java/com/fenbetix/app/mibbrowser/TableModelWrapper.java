/*
 * Each accessor swaps its row and column arguments before delegating to the wrapped
 * SnmpTableModel. For example, a wrapped table with 3 rows and 5 columns appears as 5 rows and 3
 * columns. When the wrapped table is a ComputedIndexTable, getValueAt uses its three-argument form
 * with true instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;

/**
 * Presents the wrapped table transposed: rows become columns and columns become rows.
 */
class TableModelWrapper extends HostResourceTableModel
{

    public TableModelWrapper(SnmpTableModel table)
    {
        super();

        // With the flag at zero, _original is set, and a table that is not a ComputedIndexTable
        // returns here, leaving _originalModelIndex null.
        if (AppFlags.flag == 0)
        {
            _original = table;
            if (!(table instanceof ComputedIndexTable))
                return;
        }
        _originalModelIndex = (ComputedIndexTable) table;
    }

    @Override
    public String getColumnDataType(int row, int col)
    {
        return _original.getColumnDataType(col, row);
    }

    @Override
    public String getColumnName(int row, int col)
    {
        return _original.getColumnName(col, row);
    }

    @Override
    public int getRowCount()
    {
        return _original.getColumnCount();
    }

    @Override
    public int getColumnCount()
    {
        return _original.getRowCount();
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // With a non-zero flag, the method returns _originalModelIndex itself.
        Object value = _originalModelIndex;
        if(AppFlags.flag==0)
        {
        if (_originalModelIndex != null)
        {
            return _originalModelIndex.getValueAt(col, row, true);
        }
        value = _original.getValueAt(col, row);
        }
        return value;
    }

    @Override
    public String getColumnName(int col)
    {
        // Headers are 1-based numbers, so column 2 is titled "3".
        return (col + 1) + "";
    }

    @Override
    public SnmpVarBind[] getRow(int row)
    {
        return _original.getColumn(row);
    }

    @Override
    public SnmpVarBind[] getColumn(int col)
    {
        return _original.getRow(col);
    }

    SnmpTableModel _original = null;

    ComputedIndexTable _originalModelIndex = null;

}
