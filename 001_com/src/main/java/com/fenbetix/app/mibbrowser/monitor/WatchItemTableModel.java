/*
 * Serves watch rows to a sortable Swing table from two lists: the full list and a filtered list
 * holding only rows whose status matches the current display code. With SHOW_ALL_VALUES counts,
 * reads and sorts use the full list; with any other code they use the filtered list, so
 * getRowObject, getValueAt and sorting take row indexes of the shown list. addItem and the remove
 * methods keep both lists in step, while setShowValuesCode only stores the code and
 * generatePartialWatchItemList must follow it to rebuild the filtered list and notify the table.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.grid.SortableTableModel;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class WatchItemTableModel extends AbstractTableModel implements SortableTableModel {
    /**
     * Stays -1 until setSortByColumn is first called, meaning no sorted column.
     */
    int _column = -1;
    boolean _isAscending;
    /**
     * Column order here must match the col cases in getValueAt, 0 Agent through 5 Query Time.
     */
    static final String[] TITLE = {"Agent", "Name", "Value", "Type",
            "Operation", "Query Time"};
    private Vector<WatchTableRow> _watchItemList;
    /**
     * After a rebuild in show-all mode this field refers to the same Vector as _watchItemList.
     */
    private Vector<WatchTableRow> _partialWatchItemList;

    private int _showValuesCode = MonitorConstants.SHOW_ALL_VALUES;

    public void setShowValuesCode(int showValuesCode) {
        _showValuesCode = showValuesCode;
    }

    public void clearData() {
        _watchItemList.clear();
        _partialWatchItemList.clear();
        fireTableDataChanged();
    }

    /**
     * Call after setShowValuesCode; the table is notified whether or not anything changed.
     */
    public void generatePartialWatchItemList() {
        _partialWatchItemList = getPartialWatchItemListByShowValuesCode();
        fireTableDataChanged();
    }

    /**
     * Maps a display code to the status byte a row must have: warning to ALARM_VALUES, normal to
     * NORMAL_VALUES, others to -1, which no status constant equals. Timeout and unknown-error rows
     * thus appear under neither filter.
     */
    private int getShowNormalCodeByShowValuesCode(int showValuesCode) {
        int normalValue = MonitorConstants.NORMAL_VALUES;
        switch (showValuesCode) {
            case MonitorConstants.SHOW_WARNING_VALUES: {
                normalValue = MonitorConstants.ALARM_VALUES;
                break;
            }
            case MonitorConstants.SHOW_NORMAL_VALUES: {
                normalValue = MonitorConstants.NORMAL_VALUES;
                break;
            }
            default: {
                normalValue = -1;
                break;
            }
        }
        return normalValue;
    }

    /**
     * Returns the full list itself, not a copy, for show-all; otherwise a new list of matches in
     * full-list order, e.g. statuses '0', '2' and '3' under SHOW_WARNING_VALUES keep only the '2'
     * row.
     */
    private Vector getPartialWatchItemListByShowValuesCode() {
        Vector partialWatchItemList = new Vector();
        int showAllValuesCode = MonitorConstants.SHOW_ALL_VALUES;
        boolean isShowAllValue = showAllValuesCode == _showValuesCode;
        if (isShowAllValue) {
            return _watchItemList;
        }
        boolean include = false;
        int showNormalCode = getShowNormalCodeByShowValuesCode(_showValuesCode);
        for (WatchTableRow row : _watchItemList) {
            byte statusCode = row.getValueStatusCode();
            include = statusCode == showNormalCode;
            if (include) {
                partialWatchItemList.add(row);
            }
        }
        return partialWatchItemList;
    }

    public WatchItemTableModel() {
        _watchItemList = new Vector();
        _partialWatchItemList = new Vector();
    }

    /**
     * @see AbstractTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        int rowCount = 0;
        switch (_showValuesCode) {
            case MonitorConstants.SHOW_ALL_VALUES: {
                rowCount = _watchItemList.size();
                break;
            }
            default: {
                rowCount = _partialWatchItemList.size();
                break;
            }
        }
        return rowCount;
    }

    /**
     * @see AbstractTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return TITLE.length;
    }

    /**
     * @see AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int col) {
        return TITLE[col];
    }

    /**
     * Returns the live full list rather than a copy; changes made through it fire no table event.
     */
    public Vector getWatchItemList() {
        return _watchItemList;
    }

    /**
     * Does nothing in show-all mode; a match is appended at the end, so filtered order can differ
     * from full-list order.
     */
    private void addItemInPartialWatchItemList(WatchTableRow watchItem) {
        if (_showValuesCode != MonitorConstants.SHOW_ALL_VALUES) {
            int showNormalCode = getShowNormalCodeByShowValuesCode(_showValuesCode);
            if (watchItem.getValueStatusCode() == showNormalCode) {
                _partialWatchItemList.add(watchItem);
            }
        }
    }

    /**
     * Rows are keyed by ID: the first row with the same ID is replaced in place, keeping its
     * position in the full list; otherwise the row is appended.
     */
    public void addItem(WatchTableRow watchItem) {
        int ID = watchItem.getID();
        boolean add = true;
        for (int i = 0; i < _watchItemList.size(); i++) {
            WatchTableRow item = _watchItemList.get(i);
            if (item.getID() == ID) {
                if (_showValuesCode != MonitorConstants.SHOW_ALL_VALUES)
                    _partialWatchItemList.remove(item);
                _watchItemList.removeElementAt(i);
                _watchItemList.insertElementAt(watchItem, i);
                add = false;
                break;
            }
        }
        if (add) {
            _watchItemList.add(watchItem);
        }
        // A replaced row is taken out of the filtered list and then appended again if it matches.
        addItemInPartialWatchItemList(watchItem);
        fireTableDataChanged();
    }

    /**
     * Runs only in filtered mode. After each match it keeps scanning only if the removed row's
     * operation is "Get Subtree", compared case-insensitively; any other match ends the scan.
     */
    private void removePartialWatchItemByID(int ID) {
        if (_showValuesCode != MonitorConstants.SHOW_ALL_VALUES) {
            boolean remove = false;
            for (Iterator it = _partialWatchItemList.iterator(); it.hasNext(); ) {
                WatchTableRow item = (WatchTableRow) it.next();
                int partialID = item.getID();
                if (partialID == ID) {
                    it.remove();
                    // a subtree item may have further entries with the same ID
                    remove = "Get Subtree".equalsIgnoreCase(item.getOperation());
                    if (!remove)
                        break;
                }
            }
        }
    }

    /**
     * Row indexes are read from the list currently shown, so a filter is respected.
     */
    private int[] getIDAddrBySelectRows(int[] selectedRows) {
        if (_watchItemList == null)
            return null;
        if (_watchItemList.size() < selectedRows.length)
            return null;
        int[] intsID = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            WatchTableRow item = getRowObject(selectedRows[i]);
            intsID[i] = item.getID();
        }
        return intsID;
    }

    /**
     * IDs are collected before any removal because each removal shifts later indexes; removing
     * shown rows 1 and 2 by index one after another would take the old row 3 second. No table
     * event is fired here.
     */
    public int[] removeMultiRow(int[] selectedRows) {
        if (_watchItemList == null)
            return null;
        if (_watchItemList.size() < selectedRows.length)
            return null;
        int[] intIDs = getIDAddrBySelectRows(selectedRows);
        for (int i = 0; i < intIDs.length; i++) {
            removeRowByID(intIDs[i]);
            removePartialWatchItemByID(intIDs[i]);
        }
        return intIDs;
    }

    /**
     * Unlike removeMultiRow, the index is read from the full list, not the shown one; -1 comes
     * back if the full list is missing or shorter than row, and no table event is fired.
     */
    public int removeRow(int row) {
        int ID = -1;
        if (_watchItemList == null)
            return ID;
        if (_watchItemList.size() < row)
            return ID;
        WatchTableRow item = _watchItemList.get(row);
        ID = item.getID();
        removeRowByID(ID);
        removePartialWatchItemByID(ID);
        return ID;
    }

    /**
     * Touches only the full list; removeRow and removeMultiRow also clear the filtered list by ID.
     */
    public void removeRowByID(int ID) {
        if (_watchItemList == null)
            return;
        boolean remove = false;
        WatchTableRow item;
        for (Iterator it = _watchItemList.iterator(); it.hasNext(); ) {
            item = (WatchTableRow) it.next();
            int itemID = item.getID();
            if (itemID == ID) {
                it.remove();
                // a subtree item may have further entries with the same ID
                remove = "Get Subtree".equalsIgnoreCase(item.getOperation());
                if (!remove)
                    break;
            }
        }
    }

    /**
     * Status NORMAL_VALUES gets plain text; any other status wraps the value in HTML red font,
     * e.g. status '2' and value "5" give "<html><font color=red>5</font></html>". A null value
     * becomes empty text.
     */
    private static String colorValue(byte code, String value) {
        if (value == null) {
            value = "";
        }
        String coloredValue = "<html><font color=red>" + value + "</font></html>";
        if (code == MonitorConstants.NORMAL_VALUES) {
            return value;
        }
        return coloredValue;
    }

    public WatchTableRow getRowObject(int row) {
        if (_watchItemList.size() <= 0) {
            return null;
        }
        WatchTableRow watchItem = null;
        switch (_showValuesCode) {
            case MonitorConstants.SHOW_ALL_VALUES: {
                watchItem = _watchItemList.get(row);
                break;
            }
            default: {
                watchItem = _partialWatchItemList.get(row);
                break;
            }
        }
        return watchItem;
    }

    /**
     * @see AbstractTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col) {
        if (_watchItemList.size() <= 0) {
            return null;
        }
        // Bounds are checked against the full list size, not the shown list.
        if (row >= _watchItemList.size()) {
            return null;
        }

        WatchTableRow watchItem = null;
        switch (_showValuesCode) {
            case MonitorConstants.SHOW_ALL_VALUES: {
                watchItem = _watchItemList.get(row);
                break;
            }
            default: {
                watchItem = _partialWatchItemList.get(row);
                break;
            }
        }
        switch (col) {
            case 0:
                return watchItem.getAgentIP();
            case 1:
                return watchItem.getName();
            case 2:
                return colorValue(watchItem.getValueStatusCode(), watchItem.getValue());
            case 3:
                return watchItem.getDataType();
            case 4:
                return watchItem.getOperation();
            case 5:
                // Query time is read as milliseconds since the epoch.
                return DATE_FORMAT.format(new Date(watchItem.getQueryTime()));
            default:
                return null;
        }
    }

    /**
     * SimpleDateFormat holds mutable state, so calls on this shared instance must not overlap
     * across threads.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Every column is sortable; column 5 falls to the comparator's default case, which returns 0,
     * so the stable sort leaves that order unchanged.
     */
    @Override
    public boolean isSortable(int col) {
        return true;
    }

    /**
     * Sorts only the shown list and fires no table event here; in filtered mode a later rebuild
     * takes full-list order again and drops the sort.
     */
    @Override
    public void setSortByColumn(int col, boolean isAscending) {
        if (_showValuesCode == MonitorConstants.SHOW_ALL_VALUES) {
            Collections.sort(_watchItemList, new WatchItemComparator(col, isAscending));
        } else {
            Collections.sort(_partialWatchItemList, new WatchItemComparator(col, isAscending));
        }
        this._isAscending = isAscending;
        this._column = col;
    }

    @Override
    public boolean isAscending() {
        return _isAscending;
    }

    @Override
    public int getSortedColumnIndex() {
        return _column;
    }
}
