package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTableModel;

/**
 * An SNMP table that also knows each row's index (the instance suffix of its OIDs). In index mode
 * the index is shown as an extra first column.
 */
class ComputedIndexTable extends SnmpTableModel
{
    private String[] _indexes = new String[0];
    private boolean _indexMode;

    ComputedIndexTable(String tableOid)
    {
        super(tableOid);
    }

    /**
     * Takes the index of every row from its OIDs, once the table is loaded.
     */
    void computeIndexes()
    {
        int rows = super.getRowCount();
        _indexes = new String[rows];
        for (int i = 0; i < rows; i++)
            _indexes[i] = getRowIndexSuffix(i);
    }

    boolean isIndexMode()
    {
        return _indexMode;
    }

    void setIndexMode(boolean indexMode)
    {
        _indexMode = indexMode;
        fireTableStructureChanged();
    }

    public int getColumnCount()
    {
        return super.getColumnCount() + (_indexMode ? 1 : 0);
    }

    public String getColumnName(int index)
    {
        if (!_indexMode)
            return super.getColumnName(index);
        return index == 0 ? "Index" : super.getColumnName(index - 1);
    }

    public Object getValueAt(int row, int col)
    {
        return getValueAt(row, col, true);
    }

    /**
     * With showIndex in index mode, column 0 is the row's index and the table's columns follow.
     */
    Object getValueAt(int row, int col, boolean showIndex)
    {
        if (!(showIndex && _indexMode))
            return super.getValueAt(row, col);
        if (col == 0)
            return row < _indexes.length ? _indexes[row] : null;
        return super.getValueAt(row, col - 1);
    }
}
