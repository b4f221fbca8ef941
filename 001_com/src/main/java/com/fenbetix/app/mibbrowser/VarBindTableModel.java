/*
 * Read-only table model for variable bindings with three columns, OID/Name, Value and Type, that
 * starts with zero rows.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.table.DefaultTableModel;

class VarBindTableModel extends DefaultTableModel
{
    private static final String[] COLUMN_NAMES = { "OID/Name", "Value", "Type" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    public VarBindTableModel()
    {
        // The column count of 3 must match COLUMN_NAMES, which getColumnName indexes.
        super(0, 3);
    }

    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    public boolean isCellEditable(int rowid, int columnid)
    {
        return false;
    }
}
