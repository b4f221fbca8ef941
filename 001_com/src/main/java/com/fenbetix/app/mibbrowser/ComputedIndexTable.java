package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpTableModel;

/**
 * An SNMP table that also knows each row's index (the instance suffix of its OIDs). In index mode
 * the index is shown as an extra last column, named as TableView looks for it.
 */
class ComputedIndexTable extends SnmpTableModel
{
    /**
     * Empty until computeIndexes runs, so the index column reads null before then.
     */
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
        // The column count depends on the mode, so views must rebuild their columns, not just
        // repaint.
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
        // The extra column sits at super.getColumnCount(). With five table columns, it is column
        // 5.
        return index == super.getColumnCount() ? "<html><font color=blue>Index Value"
            : super.getColumnName(index);
    }

    public Object getValueAt(int row, int col)
    {
        return getValueAt(row, col, true);
    }

    /**
     * With showIndex in index mode, the table's columns are followed by the row's index.
     */
    Object getValueAt(int row, int col, boolean showIndex)
    {
        if (!(showIndex && _indexMode && col == super.getColumnCount()))
            return super.getValueAt(row, col);
        // Rows beyond those counted by the last computeIndexes have no index and show null.
        return row < _indexes.length ? _indexes[row] : null;
    }
}
