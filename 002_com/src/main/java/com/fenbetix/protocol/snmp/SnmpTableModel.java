package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.SyntaxDescriptor;

/**
 * Extends TableModel to add functions to refresh automatically.
 */
public class SnmpTableModel extends AbstractTableModel
{
	/**
	 * Each element is a VarBindList holding one column; a row is the same index across all of
	 * them.
	 */
	protected Vector _columns = new Vector();
	/**
	 * Names, OIDs and data types are parallel to _columns by column index and may hold null slots.
	 */
	protected Vector _columnNames = new Vector();
	protected Vector _columnOIDs = new Vector();
	protected Vector _columnDataTypes = new Vector();

	private static final long serialVersionUID = 100L;
	protected String _tableName;
	protected SnmpOID _tableOID;
	protected boolean _isToTranslateValue = false;
	/**
	 * Keys are "<column>!#<formatted value>" and values are replacement display strings; created
	 * lazily on first setValueMap.
	 */
	protected Map _valueMap;

	//for polling
    transient SnmpSession pollingState;

	long pollingInterval;
	transient TableRefreshThread pollingThread;
	int pollingOption=-1;


    SnmpOID authFailureOID;

    /**
	 * Creates an empty table model.
	 */
	public SnmpTableModel()
	{
        // The same evaluation check runs in every constructor, so each new model stops the process
        // once the period has passed.
        LicenseCheck.go();
        // stop if the evaluation period has passed or the clock is before the build time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // A negative difference means the clock is set before the build time, which is treated the
        // same as expiry.
        if (elapsed > 10368000000L || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
	}

	/**
	 * Constructor with the value of the table name.
     * @param tableName the table name.
	 */
	public SnmpTableModel(String tableName)
	{
		_tableName = tableName;
        LicenseCheck.go();
        // stop if the evaluation period has passed or the clock is before the build time
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if (elapsed > 10368000000L || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
	}

	/**
	 * Sets the table name.
     * @param tableName the name of the table.
	 */
	public void setTableName(String tableName)
	{
		_tableName = tableName;
	}

	/**
	 * Gets the table name.
     * @return the name of the table.
	 */
	public String getTableName()
	{
		return _tableName;
	}

	public SnmpOID getTableOID()
	{
		return _tableOID;
	}

	public void setTableOID(SnmpOID oid)
	{
		_tableOID = oid;
	}

	/**
	 * Gets the varbinds of row rowIndex.
     * @param rowIndex the row number to query.
     * @return varbinds with object id
	 */
	public SnmpVarBind[] getRow(int rowIndex)
	{
		// Row count is taken from column 0, so rowIndex must be valid for every column or this
		// throws.
		VarBindList al = new VarBindList();

		for(int j=0; j<_columns.size(); j++)
		{
			SnmpVarBind vbColumn[] = getColumn(j);
			al.add(vbColumn[rowIndex]);
		}

		return al.toArray();
	}

	/**
	 * Gets the common trailing part of the OIDs of columns 1 and 2 in the specified row.
     * @param rowIndex the row number to query.
     * @return the common suffix, or null if there are fewer than two columns
	 */
	public String getRowIndexSuffix(int rowIndex)
	{
		// The suffix is found by comparing two columns' OIDs, so at least two are needed.
		if (_columns.size() < 2)
			return null;

		SnmpVarBind vb0 = getColumn(0)[rowIndex];
		SnmpVarBind vb1 = getColumn(1)[rowIndex];

		SnmpOID oid0 = vb0.getName();
		SnmpOID oid1 = vb1.getName();

		int len0 = oid0.getLength();
		int len1 = oid1.getLength();

		int shrinkCount = 1;
		//put the common part into al
		ArrayList al = new ArrayList();

		// Walks both OIDs from their last element while they match. For example, .1.3.6.2.5.7 and
		// .1.3.6.3.5.7 share "5.7", which is the row's instance index.
		for(int i=len0-1; i>=0; i--)
		{
			if (oid0.get(i) == oid1.get(len1-shrinkCount))
				al.add("" + oid0.get(i));
			else
				break;
			shrinkCount++;
		}

		//prepare the return String
		StringBuffer sb = new StringBuffer();
		// Elements were collected last-first, so they are joined in reverse to restore OID order.
		for(int i=al.size()-1; i>=0; i--)
		{
			sb.append(al.get(i));
			if (i > 0)
				sb.append(".");
		}

		return sb.toString();
	}

	/**
	 * Gets the value at column colIndex.
     * @param colIndex the column number to query.
     * @return varbinds with object id
	 */
	public SnmpVarBind[] getColumn(int colIndex)
	{
		VarBindList vbl = (VarBindList) _columns.get(colIndex);

		return vbl.toArray();
	}

	/**
	 * Adds a row to this <code>SnmpTableModel</code>.
     * @param vbs the varbinds of the row, one per column
	 */
	public void addRow(SnmpVarBind[] vbs)
	{
		int colCount = vbs.length;

		// Columns are created only on the first row; the number of columns is fixed by that row's
		// length.
		if (_columns.size() == 0)
		{
			for(int j=0; j<colCount; j++)
			{
				_columns.add(new VarBindList());
			}
		}

		for(int i=0; i<colCount; i++)
		{
			VarBindList vbl = (VarBindList) _columns.get(i);
			//allow null varbinds, stored as an empty varbind
			if (vbs[i] == null)
			{
				// An empty instance stands in for each null cell, so the row stays aligned
				// across columns.
				vbl.add(new SnmpVarBind());
			}
			else
			{
				//a value whose string form is null becomes an empty string
				if (vbs[i].getValue() != null)
				{
					if (vbs[i].getValue().toString() == null)
						vbs[i].setValue(new SnmpOctetString(""));
				}
				vbl.add(vbs[i]);
			}
		}

		// Metadata vectors are padded with nulls so that getColumnName and the other getters index
		// safely up to colCount.
		if (_columnDataTypes.size() < colCount)
		{
			_columnDataTypes.setSize(colCount);
		}

		if (_columnOIDs.size() < colCount)
		{
			_columnOIDs.setSize(colCount);
		}

		if (_columnNames.size() < colCount)
		{
			_columnNames.setSize(colCount);
		}
	}
	
	final static SnmpVarBind placeholderBind = new SnmpVarBind();

	public SnmpVarBind getVarBindAt(int rowIndex, int colIndex)
    {
    	VarBindList vbl = (VarBindList) _columns.get(colIndex);
    	return vbl.get(rowIndex);
    }

	@Override
	public Object getValueAt(int rowIndex, int colIndex)
	{
		SnmpVarBind rtn = getVarBindAt(rowIndex, colIndex);

	   	// The column type drives formatting; rowIndex is ignored by the lookup.
	   	String type = getColumnDataType(rowIndex, colIndex);
	    SyntaxDescriptor desc = new SyntaxDescriptor();
	    desc.setType(type);
	    Object v = SnmpValueFormatter.processValue(rtn, null, desc, _isToTranslateValue, false);


	    //for the value mapping
	    if (_valueMap != null)
	    {
	    	// The mapping matches the formatted value, not the raw varbind. For example, column 2
	    	// showing "1" looks up "2!#1".
	    	String key = "" + colIndex + "!#" + v;
	    	Object mappedV = _valueMap.get(key);
	    	if (mappedV != null)
	    		v = mappedV;
	    }


	    // Swing renderers get an empty string instead of null.
	    if (v == null) v = "";

		return v;
	}

	@Override
	public void setValueAt(Object o, int rowIndex, int colIndex)
	{
		VarBindList vbl = (VarBindList) _columns.get(colIndex);

		// The value must be an SnmpDataType, or the cast throws ClassCastException.
		vbl.get(rowIndex).setValue((SnmpDataType)o);

		fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, colIndex));
	}

	public void setTranslateValue(boolean isToUse)
	{
	 	_isToTranslateValue = isToUse;
	}

	public void setValueMap(int colIndex, String mappedFrom, String mappedTo)
    {
    	if (_valueMap == null)
    		_valueMap = new Hashtable();

    	// Must use the same key format as getValueAt, or mappings never match.
    	String key = "" + colIndex + "!#" + mappedFrom;
	    _valueMap.put(key, mappedTo);
    }


	/**
	 * Gets the value at row rowIndex and column colIndex.
     * @param rowIndex the row number to query.
     * @param colIndex the column number to query.
	 */
	public SnmpVarBind get(int rowIndex, int colIndex)
	{
		//get the column, and then get the row
		VarBindList vbl = (VarBindList) _columns.get(colIndex);
		return vbl.get(rowIndex);
	}

	/**
	 * Gets the number of rows in this table.
     * @return the number of rows in this table.
	 */
	@Override
	public int getRowCount()
	{
		int len = _columns.size();
		if (len > 0)
		{
			return (((VarBindList) _columns.get(0)).size());
		}

		return 0;
	}

	/**
	 * Gets the number of columns in this table.
     * @return the number of columns in this table.
	 */
	@Override
	public int getColumnCount()
	{
		return (_columns.size());
	}

	/**
	 * Gets the column name of column number index.
     * @param index the column index.
     * @return the column name.
	 */
	@Override
	public String getColumnName(int index)
	{
		return (String) _columnNames.get(index);
	}

	/**
	 * Gets the column name of column number index.
     * @param rowIndex the row index.
     * @param colIndex the column index.
     * @return the column name.
	 */
	public String getColumnName(int rowIndex, int colIndex)
	{
		return (String) _columnNames.get(colIndex);
	}

	/**
	 * Sets the column name of the column index to newName.
     * @param index the column index.
     * @param newName the column name.
	 */
	public void setColumnName(int index, String newName)
	{
		// Grows the vector with null slots so a name can be set before any rows exist.
		if (_columnNames.size() <= index)
			_columnNames.setSize(index + 1);

		_columnNames.set(index, newName);
	}

	public String getColumnOID(int index)
	{
		return (String)_columnOIDs.get(index);
	}

	/**
	 * Sets the column OID of the column index to newOID.
     * @param index the column index.
     * @param newOID the column object id.
	 */
	public void setColumnOID(int index, String newOID)
	{
		if (_columnOIDs.size() <= index)
			_columnOIDs.setSize(index + 1);

		_columnOIDs.set(index, newOID);
	}

	/**
	 * Gets the column data type of column number index.
     * @param index the column index.
     * @return dataType column data type.
	 */
	public String getColumnDataType(int index)
	{
		return (String) _columnDataTypes.get(index);
	}

	public String getColumnDataType(int rowIndex, int colIndex)
	{
		return (String) _columnDataTypes.get(colIndex);
	}

	/**
	 * Sets the data type of the column index to newType.
     * @param index the column index.
     * @param newType the column type.
	 */
	public void setColumnDataType(int index, String newType)
	{
		if (_columnDataTypes.size() <= index)
			_columnDataTypes.setSize(index + 1);

		_columnDataTypes.set(index, newType);
	}


	/**
	 * Appends the name, OID or syntax of the next column.
	 */
	public void addColumnName(String name)
	{
		_columnNames.add(name);
	}

	public void addColumnOID(String oid)
	{
		_columnOIDs.add(oid);
	}

	public void addColumnSyntax(String syntax)
	{
		_columnDataTypes.add(syntax);
	}

	public long getPollingInterval()
	{
		return pollingInterval;
	}

	/**
	 * Starts a thread that refreshes the table in this instance at the given interval.
	 *
	 */
	public void startPolling(long pollingInterval)
	{
		this.pollingInterval = pollingInterval;
		// Only one refresh thread is kept; any previous one is interrupted before it is replaced.
		if (this.pollingThread != null)
		{
			stopPolling();
		}

		// pollingState must already be set, or this throws NullPointerException.
		this.pollingState.polling = true; //indicate should be polling

		this.pollingThread = new TableRefreshThread(this, this.pollingState,
													_tableName, pollingInterval, pollingOption);
		this.pollingThread.start();
	}

	/**
	 * Stops polling.
	 *
	 */
	public void stopPolling()
	{
		if (this.pollingState != null)
		{
			this.pollingState.polling = false; //indicate polling should stop
		}
		if (this.pollingThread == null)
			return;

		// Interrupting wakes the thread if it is waiting between refreshes.
		synchronized (this.pollingThread)
		{
			this.pollingThread.interrupt();
		}

	}

	/**
	 * Notify the refresh thread to refresh now.
	 */
	public void refreshNow()
	{
		if (this.pollingThread == null)
			return;

		// notify requires holding the thread's monitor, or it throws IllegalMonitorStateException.
		synchronized (this.pollingThread)
		{
			this.pollingThread.notify();
		}
	}

	/**
	 * Removes a row, the caller needs to fireTableChanged();
	 *
	 * @param rowIndex the index of the row
	 */
	public void removeRow(int rowIndex)
	{
		for(int i=0; i<_columns.size(); i++)
		{
			VarBindList vbl = (VarBindList) _columns.get(i);
			// Columns shorter than rowIndex are left untouched rather than throwing.
			if (rowIndex < vbl.size())
				vbl.remove(rowIndex);
		}
	}

	/**
	 * Remove all data, the caller needs to fireTableStructureChanged();
	 */
	public void removeAll()
	{
		// Clears the columns and their metadata together so the parallel vectors stay the same
		// length.
		_columnNames.clear();
		_columns.clear();
		_columnOIDs.clear();
		_columnDataTypes.clear();
	}

    public SnmpOID getAuthFailureOID()
    {
        return authFailureOID;
    }
}
