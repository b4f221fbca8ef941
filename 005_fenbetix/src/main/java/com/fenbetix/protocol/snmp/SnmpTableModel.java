package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Syntax;
import com.fenbetix.util.ValueProcessor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <p>Table model holding the data of an SNMP table column by column.
 * It is a subclass of javax.swing.table.AbstractTableModel, so it can be
 * used as the model of a JTable.</p>
 * @see javax.swing.table.AbstractTableModel
 */
public class SnmpTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 100L;

    protected Vector _columns = new Vector();
    protected Vector _columnNames = new Vector();
    protected Vector _columnOIDs = new Vector();
    protected Vector _columnDataTypes = new Vector();

    protected String _tableName;
    protected SnmpOID _tableOID;

    protected boolean _isToTranslateValue = false;
    protected Map _valueMap;

    transient SnmpSession session;
    long pollingInterval;
    transient TableRefreshThread pollingThread;
    int pollingMaxRows = -1;

    SnmpOID authFailureOID;

    /**
     * Constructor
     */
    public SnmpTableModel() {
        super();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }
    /**
     * Constructor
     * @param tableName String The name of SNMP table to be retrieved
     */
    public SnmpTableModel(String tableName) {
        super();
        _tableName = tableName;
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }
    /**
     *Sets the name of the SNMP table.
     */
    public void setTableName(String name) {
        _tableName = name;
    }

    /**
     *Returns the name of the SNMP table.
     */
    public String getTableName() {
        return _tableName;
    }
    /**
     * Returns OID for this table.
     */
    public SnmpOID getTableOID() {
        return _tableOID;
    }

    /**
     * Sets the OID for this table.
     */
    public void setTableOID(SnmpOID oid) {
        _tableOID = oid;
    }
    /**
     * Returns the objects of whole row with specified row index.
     * @param row the index of a row
     */
    public SnmpVarBind[] getRow(int row) {
        SnmpVarBindList varBinds = new SnmpVarBindList();
        for (int colIndex = 0; colIndex < _columns.size(); colIndex++) {
            SnmpVarBind[] col = getColumn(colIndex);
            varBinds.add(col[row]);
        }
        return varBinds.toArray();
    }
    /**
     * Returns the row index suffix of the specified row, formed by the trailing
     * sub-identifiers that the OIDs of the first and second column have in
     * common, joined by dots. Returns null if there are fewer than two columns.
     */
    public String getRowIndexSuffix(int row) {
        if (_columns.size() < 2)
            return null;
        else {
            SnmpVarBind vb = getColumn(0)[row];
            SnmpVarBind vb2 = (SnmpVarBind) getColumn(1)[row];
            SnmpOID oid = vb.getName();
            SnmpOID suffix = vb2.getName();
            int oidLength = oid.getLength();
            int suffixLength = suffix.getLength();
            ArrayList indexList = new ArrayList();

            // The index j counts back from the end of the second OID. If the second OID is shorter
            // and fully matches, suffixLength - j goes negative before i does.
            for (int i = oidLength-1, j = 1; i >= 0; i--, j++) {
                if (oid.get(i) == suffix.get(suffixLength - j)) {
                    indexList.add("" + oid.get(i));
                } else {
                    break;
                }
            }

            StringBuffer sb = new StringBuffer();
            for (int i = indexList.size()-1; i>=0; i--) {
                sb.append(indexList.get(i));
                if (i > 0) {
                    sb.append(".");
                }
            }
            return sb.toString();
        }
    }
    /**
     * Gets a specified column by numeric index.
     * @param colIndex the numeric column index
     * @return An array containing column VarBinds
     */
     public SnmpVarBind[] getColumn(int colIndex) {
        SnmpVarBind[] ret = ( (SnmpVarBindList) _columns.get(colIndex)).
            toArray();
        return ret;
    }
    /**
     * Add a row to table model.
     */
    public void addRow(SnmpVarBind[] row) {

        int fieldCount = row.length;
        int columnSize = _columns.size();
        if (columnSize == 0) {
            for (int i = 0; i < fieldCount; ++i) {
                _columns.add(new SnmpVarBindList());
            }
        }

        for (int i = 0; i < fieldCount; ++i) {
            SnmpVarBindList columnList = (SnmpVarBindList) _columns.get(i);
            if (row[i] == null) {
                // A separate empty binding fills each null cell, so a setValueAt on such a cell
                // changes only that cell.
                columnList.add(new SnmpVarBind());
                continue;
            }
            SnmpDataType varbindvalue = row[i].getValue();
            //null check avoids an NPE when an item in a row has no value
            if (varbindvalue != null) {
                // A value whose text is null is replaced with an empty octet string, so later
                // display code gets a non-null string.
                if (varbindvalue.toString() == null) {
                    row[i].setValue(new SnmpOctetString(""));
                }
            }
            columnList.add(row[i]);
        }

        // The metadata vectors are grown with null entries, so getColumnName and the related
        // getters can index every column even before they are set.
        if (_columnDataTypes.size() < fieldCount) {
            _columnDataTypes.setSize(fieldCount);
        }
        if (_columnOIDs.size() < fieldCount) {
            _columnOIDs.setSize(fieldCount);
        }
        if (_columnNames.size() < fieldCount) {
            _columnNames.setSize(fieldCount);
        }

    }

    static final SnmpVarBind emptyBind = new SnmpVarBind();
    /**
     * Gets the SnmpVarBind object at specified row and column.
     * @param row the index of row
     * @param col the index of column
     * @return SnmpVarBind object at specified row and column.
     */
    public SnmpVarBind getVarBindAt(int row, int col) {
        return (SnmpVarBind) ( (SnmpVarBindList) _columns.get(col)).get(row);
    }
    /**
     * Overrides the getValueAt method in the AbstractTableModel because JTable
     * uses this one.
     */
    @Override
    public Object getValueAt(int row, int col) {
        SnmpVarBind vb = getVarBindAt(row, col);
        String dataType = getColumnDataType(row, col);
        Syntax syntax = new Syntax();
        syntax.setType(dataType);
        Object value = ValueProcessor.processValue(vb, null, syntax, _isToTranslateValue, false);
        if (_valueMap != null)
        {
            Object temp = value;
            // Map keys have the form col + "!#" + value, matching setValueMap. For example, column
            // 2 with value "1" gives the key "2!#1". The mapping falls back to the processed value
            // when no key matches.
            value = _valueMap.get("" + col + "!#" + value);
            if (value == null)
            {
                value = temp;
            }
        }
        if (value == null)
        {
            value = "";
        }

        return value;
    }
    /**
     * Sets SnmpDataType object value to specified row and column.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        SnmpVarBindList vbl = (SnmpVarBindList) _columns.get(col);
        SnmpVarBind vb = (SnmpVarBind) vbl.get(row);
        vb.setValue( (SnmpDataType) value);
        fireTableChanged(new TableModelEvent(this, row, row, col));
    }
    /**
     * Sets whether values are translated before being displayed.
     */
    public void setTranslateValue(boolean b) {
        _isToTranslateValue = b;
    }
    /**
     * Sets the mapping relationship for specified value, so that other value
     * will be displayed rather than specified value.
     */
    public void setValueMap(int col, String specifiedValue, String mapValue) {
        if (_valueMap == null) {
            _valueMap = new Hashtable();
        }
        _valueMap.put("" + col + "!#" + specifiedValue, mapValue);
    }


    /**
     *Returns the SnmpVarBind object at specified row and column.
     */
    public SnmpVarBind get(int rowIndex, int colIndex) {
        return (SnmpVarBind) ( (SnmpVarBindList) _columns.get(colIndex)).get(
            rowIndex);
    }
    /**
     *returns the number of rows in the table.
     */
    @Override
    public int getRowCount() {
        int rowCount = 0;
        if (_columns.size() > 0) {
            rowCount = ( (SnmpVarBindList) _columns.get(0)).size();
        }
        return rowCount;
    }
    /**
     *returns the number of columns in the table model.
     */
    @Override
    public int getColumnCount() {
        return _columns.size();
    }
    /**
     * Gets the name of column by numeric index.
     * @param col The index of column whose name should be find out.
     */
    @Override
    public String getColumnName(int col) {
        return (String) _columnNames.get(col);
    }

    public String getColumnName(int row, int col) {
        return (String) _columnNames.get(col);
    }

    /**
     * Sets the name of a colum.
     */
    public void setColumnName(int col, String colName) {
        if (_columnNames.size() <= col) {
            _columnNames.setSize(col + 1);
        }
        _columnNames.set(col, colName);
    }
    /**
     * Returns the OID of specified column.
     */
    public String getColumnOID(int col) {
        return (String) _columnOIDs.get(col);
    }
    /**
     * Sets the OID of specified column.
     */
    public void setColumnOID(int col, String colOID) {
        if (_columnOIDs.size() <= col) {
            _columnOIDs.setSize(col + 1);
        }
        _columnOIDs.set(col, colOID);
    }
    /**
     * Returns the ASN.1 data type of specified column.
     */
    public String getColumnDataType(int col) {
        return (String) _columnDataTypes.get(col);
    }

    public String getColumnDataType(int row, int col) {
        return (String) _columnDataTypes.get(col);
    }

    /**
     * Sets the ASN.1 data type of specified column.
     */
    public void setColumnDataType(int col, String columnDataType) {
        if (_columnDataTypes.size() <= col) {
            _columnDataTypes.setSize(col + 1);
        }
        _columnDataTypes.set(col, columnDataType);
    }
    /**
     * Returns the polling interval for auto-retrieval process.
     */
    public long getPollingInterval() {
        return pollingInterval;
    }

    /**
     * Starts table polling. The SnmpTableModel will refresh itself at specified
     * polling interval.
     */
    public void startPolling(long milliseconds) {
        pollingInterval = milliseconds;
        if (pollingThread != null) {
            stopPolling();
        }
        session.isPolling = true;
        pollingThread = new TableRefreshThread(this, session, _tableName,
                                               milliseconds, pollingMaxRows);
        pollingThread.start();
    }
    /**
     * Stops the auto-polling.
     */
    public void stopPolling() {
        if (session != null) {
            session.isPolling = false;
        }
        if (pollingThread == null) {
            return;
        }
        synchronized (pollingThread) {
            pollingThread.interrupt();
        }
    }
    /**
     * Refreshes the table model immediately.
     */
    public void refreshNow() {
        if (pollingThread == null)
            return;
        synchronized (pollingThread) {
            pollingThread.notify();
        }
    }
    /**
     * Removes a row with specified selected index
     * @param selectedRow The zero-based index of selected row
     */
    public void removeRow(int selectedRow) {
        int columnSize = _columns.size();
        for (int colIndex = 0; colIndex < columnSize; colIndex++) {
            SnmpVarBindList vbs = (SnmpVarBindList) _columns.get(colIndex);
            if (selectedRow < vbs.size()) {
                vbs.remove(selectedRow);
            }
        }
    }
    /**
     * Removes all data
     */
    public void removeAll()
    {
        _columnNames.clear();
        _columns.clear();
        _columnOIDs.clear();
        _columnDataTypes.clear();
    }

    public SnmpOID getAuthFailureOID() {
        return authFailureOID;
    }

}
