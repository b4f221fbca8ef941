package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.protocol.snmp.SnmpOID;

/**
 * One line of the basic information of the device snapshot: a label and a value, and for an
 * additional OID the OID that was read.
 */
public class BasicInfoEntry {
    /**
     * The fields are set only in the constructor; the entry has no setters.
     */
    private String _name;
    private SnmpOID _oid;
    private String _value;

    public BasicInfoEntry(String name, String value) {
        // Fixed lines carry no OID, so getOid returns null for them.
        this(name, null, value);
    }

    /**
     * oid may be null; it is stored and returned as given.
     */
    public BasicInfoEntry(String name, SnmpOID oid, String value) {
        _name = name;
        _oid = oid;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    /**
     * The OID read for an additional OID, or null for the fixed lines.
     */
    public SnmpOID getOid() {
        return _oid;
    }

    public String getValue() {
        return _value;
    }
}
