package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the additional OIDs of the device snapshot. It works on the list it is given, so rows
 * added or deleted here change that list.
 */
public class CustomDataTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = {
        MibBrowserUtil.getString("OID/Name"), MibBrowserUtil.getString("Operation"), MibBrowserUtil.getString("Display Name")
    };
    private List _customDatas;

    /**
     * The list is kept, not copied, so the caller's list and this table always hold the same rows.
     */
    public CustomDataTableModel(List customDatas) {
        _customDatas = customDatas;
    }

    public List getCustomDatas() {
        return _customDatas;
    }

    public CiscoCustomData getCustomData(int row) {
        return (CiscoCustomData) _customDatas.get(row);
    }

    /**
     * Appends to the end of the list, so the new row is shown last.
     */
    public void addRow(CiscoCustomData data) {
        _customDatas.add(data);
        fireTableDataChanged();
    }

    /**
     * row indexes the list directly; an index outside it throws IndexOutOfBoundsException.
     */
    public void delete(int row) {
        _customDatas.remove(row);
        fireTableDataChanged();
    }

    public int getRowCount() {
        return _customDatas.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * Every column past 1 shows the display name.
     */
    public Object getValueAt(int row, int column) {
        CiscoCustomData data = getCustomData(row);
        switch (column) {
        case 0:
            return data.getName();
        case 1:
            return data.getOperation();
        default:
            return data.getDisplayName();
        }
    }
}
