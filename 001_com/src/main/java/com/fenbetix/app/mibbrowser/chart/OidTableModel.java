package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The basic information lines of the device snapshot as a sortable two-column table (name,
 * value); the table shows the OID of an additional line as the tooltip of its name.
 */
public class OidTableModel extends SortedTableModel {

    public OidTableModel(final List entries) {
        // The inner model reads the list on each call, so the rows shown are the list as it stands
        // at that moment.
        super(new AbstractTableModel() {
            public int getRowCount() {
                return entries.size();
            }

            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int column) {
                return column == 0 ? MibBrowserUtil.getString("Name") : MibBrowserUtil.getString("Value");
            }

            public Object getValueAt(int row, int column) {
                BasicInfoEntry entry = (BasicInfoEntry) entries.get(row);
                return column == 0 ? entry.getName() : entry.getValue();
            }
        });
        // Set after super, since a field cannot be assigned before the super call; the inner model
        // uses the parameter instead.
        _entries = entries;
    }

    private List _entries;

    /**
     * row is the row as shown; modelRow maps it to the list index, so a sorted table still returns
     * the right entry.
     */
    public BasicInfoEntry getRow(int row) {
        return (BasicInfoEntry) _entries.get(modelRow(row));
    }
}
