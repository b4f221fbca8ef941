/*
 * Stores SNMP table rows as a Swing table model, with one VarBindList per column plus parallel
 * vectors of column names, OIDs and data types indexed by column. Rows arrive through addRow,
 * which creates the column lists on the first row and pads the metadata vectors to fit. Cells are
 * read back as raw VarBinds or, through getValueAt, as display values built by ValueProcessor and
 * an optional per-column value map. Polling runs on a PollingThread that this model starts, wakes
 * and interrupts, and _session must be set before polling starts.
 */
package com.fenbetix.snmp.pdu;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.fenbetix.util.SyntaxInfo;
import com.fenbetix.util.ValueProcessor;

public class SnmpTable extends AbstractTableModel
{

	private static final long serialVersionUID = 100;
	final static long ts=1758223941152L;
	/**
	 * Each element is one column's VarBindList, so the row count is taken from the size of the
	 * first list.
	 */
	protected Vector _columns = new Vector();
	protected Vector _columnNames = new Vector();
	protected Vector _columnOIDs = new Vector();
	protected Vector _columnDataTypes = new Vector();
	protected String _tableName;
	protected Oid _tableOID; 
	
	protected boolean _isToTranslateValue = false; 
	protected Map _valueMap; 
	
	transient SnmpSession2 _session;
	
	long _interval;
	transient PollingThread _thread;
	
	/**
	 * Passed unchanged to each PollingThread this table creates.
	 */
	int _maxVarBindCount = -1;
	
	
	  Oid _authFailureOID;

	public SnmpTable()
	{ 
		// exit when the evaluation period is over or the clock is set before the build time
		long ct=System.currentTimeMillis();
		if(ct-ts>3888000000L||ct-ts<0){
			javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			java.lang.System.exit(1);
		}
	}
	
	
	
	public SnmpTable(String tableName)
	{
		_tableName = tableName;

		long ct=System.currentTimeMillis();
		if(ct-ts>3888000000L||ct-ts<0){
			javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			java.lang.System.exit(1);
		}
	}

	
	
	public void setTableName(String tableName){

		_tableName = tableName;	
	}
	
	
	public String getTableName(){

		return _tableName;
	}
	
	

	public Oid getTableOID() {
		return _tableOID;
	}

	

	public void setTableOID(Oid tableOID) {
		_tableOID = tableOID;
	}
	
	

	/**
	 * Takes index row from each column's array in turn, so every column needs at least row+1 cells
	 * or the array access throws.
	 */
	public VarBind[] getRow(int row){

        VarBindList vbl = new VarBindList();
		for(int i=0; i<_columns.size(); i++)
		{
			VarBind[] tmp = getColumn(i);
			vbl.add(tmp[row]);
		}
		
		return vbl.toArray();
	}
	

	
	/**
	 * Derives the row's instance index by matching the names of the first two columns from their
	 * ends. For example, 1.3.6.1.2.1.2.2.1.1.5 and 1.3.6.1.2.1.2.2.1.2.5 agree only on the final
	 * 5, so the result is "5". Returns null when there are fewer than two columns.
	 */
	public String getRowIndexSuffix(int row)
	{
		if(_columns.size() < 2)
			return null;

		VarBind firstVB = getColumn(0)[row];
		VarBind lastVB = getColumn(1)[row];

		Oid firstOID = firstVB.getName();
		Oid lastOID =  lastVB.getName();

		int firstOIDLength = firstOID.getLength();
		int lastOIDLength = lastOID.getLength();

		// collect the trailing sub-identifiers both column OIDs share
		int diffLen = 1;
		ArrayList identicalPortion = new ArrayList();
		for(int i=firstOIDLength-1; i>=0; i--)
		{
			if(firstOID.get(i) != lastOID.get(lastOIDLength-diffLen))
				break;

			identicalPortion.add(""+firstOID.get(i));
			diffLen++;
		}

		// The parts were collected last-first, so they are appended in reverse order and joined
		// with dots.
		StringBuffer indexSuffixTmp = new StringBuffer();
		for(int i=identicalPortion.size()-1; i>=0; i--)
		{
			indexSuffixTmp.append(identicalPortion.get(i));
			if(i > 0)
				indexSuffixTmp.append(".");
		}

		return indexSuffixTmp.toString();
	}
	
	

	public VarBind[] getColumn(int col) {
		return ((VarBindList)_columns.get(col)).toArray();
	}


	
	public void addRow(VarBind[] row)
	{
		int length = row.length;

		int columnCount = _columns.size();

		// Column lists are created only for the first row; later rows may have at most that many
		// cells.
		if(columnCount == 0)
			for(int i=0; i<length; i++)
				_columns.add(new VarBindList());

		for(int i=0; i<length; i++){
			VarBindList vbl = (VarBindList)_columns.get(i);

			if(row[i] == null)
			{ 
				// Each null cell gets its own empty VarBind.
				vbl.add(new VarBind());
			}
			else
			{

				SnmpVariable value = row[i].getValue();
				// A value whose text is null is replaced by an empty octet string, so display code
				// always gets non-null text.
				if(value != null && value.toString() == null)
				{ 
					row[i].setValue(new SnmpOctetString(""));
				}
				

				vbl.add(row[i]);
			}
		}

		// Padding these vectors with nulls to the row width lets the column getters return null
		// for unset columns instead of throwing.
		int dataTypesSize = _columnDataTypes.size();
		if(dataTypesSize < length)
		{
			_columnDataTypes.setSize(length);
		}

		int oidsSize = _columnOIDs.size();
		if(oidsSize < length)
		{
			_columnOIDs.setSize(length);
		}

		int namesSize = _columnNames.size();
		if(namesSize < length)
		{
			_columnNames.setSize(length);
		}
	}

	/**
	 * Shared empty VarBind; not placed in rows, since each empty cell gets its own instance.
	 */
	static final VarBind EMPTY_VARBIND = new VarBind();

	
	public VarBind getVarBindAt(int row, int col) {
		VarBindList vbl = (VarBindList)_columns.get(col);

		return vbl.get(row);
	}

	
	public Object getValueAt(int row, int col) {

		VarBind vb = getVarBindAt(row, col);
		Object objOutput = null;

		// The row argument is ignored by this overload; data types are kept per column.
		String dataType = getColumnDataType(row, col);
		SyntaxInfo syntaxInfo = new SyntaxInfo();
		syntaxInfo.setType(dataType);

		objOutput = ValueProcessor.processValue(vb, null,  syntaxInfo, this._isToTranslateValue, false);
		Map valueMap = this._valueMap;
		if(valueMap != null)
		{
			// Looks up display text under "<col>!#<processed value>"; for example, column 2 with
			// processed value 1 uses the key "2!#1" stored by setValueMap.
			Object value = valueMap.get("" + col + "!#" + objOutput);
			if(value != null)
				objOutput = value;
		}

		// A missing value is shown as an empty string rather than null.
		if(objOutput == null)
			objOutput = "";

		return objOutput;
	}

	

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		VarBindList vbl = (VarBindList)_columns.get(columnIndex);
		VarBind vb = (VarBind)vbl.get(rowIndex);
		// The value must be an SnmpVariable or the cast throws; listeners are told that only this
		// one cell changed.
		vb.setValue((SnmpVariable)aValue);
		fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
	}

	

	public void setTranslateValue(boolean isToTranslate){

		_isToTranslateValue = isToTranslate;
	}

	

	public void setValueMap(int columnIndex, String value, String display){

		Map valueMap = this._valueMap;
		if(valueMap == null)
		{
			// The map is created on the first mapping, so getValueAt skips the lookup until then.
			valueMap = this._valueMap = new Hashtable();
		}
		// key is "<column>!#<raw value>"
		valueMap.put("" + columnIndex + "!#" + value, display);
	}
	
	

	public VarBind get(int row, int col) {
		VarBindList vbl = (VarBindList)_columns.get(col);

		return vbl.get(row);
	}
	
	

	/**
	 * Rows are counted from the first column only, on the assumption that all columns have equal
	 * length.
	 */
	public int getRowCount() {
		int columns = _columns.size();
		if(columns > 0)
		{
			VarBindList vbl = (VarBindList)_columns.get(0);
			return vbl.size();
		}
		else
			return 0;
	}
	
	

	public int getColumnCount() {
		return _columns.size();
	}
	
	
	public String getColumnName(int index) {

		return (String)_columnNames.get(index);
	}
	

	public String getColumnName(int row, int index) {

		return (String)_columnNames.get(index);
	}
	
	

	public void setColumnName(int index, String name) {

		int namesSize = _columnNames.size();

		// setSize pads with nulls, so an index past the end can be set directly.
		if(namesSize <= index)
		{
			_columnNames.setSize(index + 1);
		}
		_columnNames.set(index, name);
	}
	

	
	public String getColumnOID(int index) {

		return (String)_columnOIDs.get(index);
	}
	

	
	public void setColumnOID(int index, String oid) {

		int oidsSize = _columnOIDs.size();

		if(oidsSize <= index)
		{
			_columnOIDs.setSize(index + 1);
		}
		_columnOIDs.set(index, oid);
	}
	

	
	public String getColumnDataType(int index) {

		return (String)_columnDataTypes.get(index);
	}
	

	public String getColumnDataType(int row, int index) {

		return (String)_columnDataTypes.get(index);
	}
	
	

	public void setColumnDataType(int index, String dt) {

		int dataTypesSize = _columnDataTypes.size();

		if(dataTypesSize <= index)
		{
			_columnDataTypes.setSize(index + 1);
		}
		_columnDataTypes.set(index, dt);
	}

	
	public long getPollingInterval() {
		return _interval;
	}
	
	






	/**
	 * Marks the session to stay open, interrupts any running thread, then starts a new one with
	 * the current table name and limit.
	 */
	public void startPolling(long interval){

		_interval = interval;
		_session._keepOpen = true;

		if(_thread != null)
		{
			stopPolling();
		}

		_thread = new PollingThread(this, _session, _tableName, interval, _maxVarBindCount);
		_thread.start();
	}
	
	
	public void stopPolling()
	{
		if(_session != null)
			_session._keepOpen = false;

		PollingThread thread = _thread;
		if(thread == null)
			return;

		synchronized(_thread)
		{
			_thread.interrupt();
		}
	}
	
	

	public void refreshNow()
	{
		PollingThread thread = _thread;
		if(thread == null)
			return;

		// notify needs the thread's monitor; it wakes the polling thread only if it is waiting on
		// that monitor.
		synchronized(_thread)
		{
			_thread.notify();
		}
	}

	
	public void removeRow(int row)
	{
		int size = _columns.size();
		for(int i=0; i<size; i++)
		{
			VarBindList vbl = (VarBindList)_columns.get(i);
			// Columns shorter than row are skipped instead of throwing.
			if(row < vbl.size())
				vbl.remove(row);
		}
	}
	

	/**
	 * Clears cell data and column metadata; the value map, polling thread and session are left
	 * untouched.
	 */
	public void removeAll()
	{
		_columnNames.clear();
		_columns.clear();
		_columnOIDs.clear();
		_columnDataTypes.clear();
	}
	
	

  public Oid getAuthFailureOID() {
    return _authFailureOID;
  }
}
