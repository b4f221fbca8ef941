package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.protocol.snmp.SnmpOID;

/**
 * An additional OID shown in the device snapshot: its MIB name or dotted OID as entered, the
 * resolved OID, the operation that reads it and the label it is shown under.
 */
public class CiscoCustomData {

	/**
	 * _name keeps the text as entered and _oid its resolved form; the custom table shows _name,
	 * not the OID.
	 */
	private String _name;
	private SnmpOID _oid;
	private String _operation;
	private String _displayName;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public SnmpOID getOid() {
		return _oid;
	}

	public void setOid(SnmpOID oid) {
		_oid = oid;
	}

	public String getOperation() {
		return _operation;
	}

	public void setOperation(String operation) {
		_operation = operation;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}
}
