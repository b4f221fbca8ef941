package com.fenbetix.app.mibbrowser.monitor;

import java.io.Serializable;

/**
 * One row of the watch table: the result of one poll of a watch item for one OID instance.
 * Rows of two polls are equal when they show the same instance of the same watch item.
 */
public class WatchTableRow implements Serializable {

    /**
     * Stored as XStream XML with no aliases, so renaming a field stops rows already stored from
     * reading back.
     */
    private int _ID;
    private String _name;
    private String _OID;
    private String _parentOID;
    private String _agentIP;
    private int _agentPort;
    private String _operation;
    private String _threshold;
    private int _condition;
    /**
     * Each row carries its own copy of the actions inside its XML, so a result row keeps the
     * actions in force when it was polled.
     */
    private Actions _actions;
    private String _value;
    private String _rawValue;
    private String _dataType;
    /**
     * Compared with System.currentTimeMillis() when old results are deleted, so it holds epoch
     * milliseconds.
     */
    private long _queryTime;
    private byte _valueStatusCode;

    public int getID() {
        return _ID;
    }

    public void setID(int id) {
        _ID = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getOID() {
        return _OID;
    }

    public void setOID(String oid) {
        _OID = oid;
    }

    /**
     * The OID of the watch item that produced this row; a Get Subtree watch gives several rows
     * with one parent OID.
     */
    public String getParentOID() {
        return _parentOID;
    }

    public void setParentOID(String parentOID) {
        _parentOID = parentOID;
    }

    public String getAgentIP() {
        return _agentIP;
    }

    public void setAgentIP(String agentIP) {
        _agentIP = agentIP;
    }

    public int getAgentPort() {
        return _agentPort;
    }

    public void setAgentPort(int agentPort) {
        _agentPort = agentPort;
    }

    public String getOperation() {
        return _operation;
    }

    public void setOperation(String operation) {
        _operation = operation;
    }

    public String getThreshold() {
        return _threshold;
    }

    public void setThreshold(String threshold) {
        _threshold = threshold;
    }

    public int getCondition() {
        return _condition;
    }

    public void setCondition(int condition) {
        _condition = condition;
    }

    public Actions getActions() {
        return _actions;
    }

    public void setActions(Actions actions) {
        _actions = actions;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getRawValue() {
        return _rawValue;
    }

    public void setRawValue(String rawValue) {
        _rawValue = rawValue;
    }

    public String getDataType() {
        return _dataType;
    }

    public void setDataType(String dataType) {
        _dataType = dataType;
    }

    public long getQueryTime() {
        return _queryTime;
    }

    public void setQueryTime(long queryTime) {
        _queryTime = queryTime;
    }

    /**
     * Normal, warning, critical or error state of the value against the item's threshold.
     */
    public byte getValueStatusCode() {
        return _valueStatusCode;
    }

    public void setValueStatusCode(byte valueStatusCode) {
        _valueStatusCode = valueStatusCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WatchTableRow)) return false;
        WatchTableRow row = (WatchTableRow) o;
        // Only the ID and OID count; value, time and status are ignored. Two rows with null OIDs
        // and the same ID are equal.
        return _ID == row._ID && (_OID == null ? row._OID == null : _OID.equals(row._OID));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rows hash alike. ID 2 with a null OID gives 62;
        // overflow just wraps.
        return _ID * 31 + (_OID == null ? 0 : _OID.hashCode());
    }
}
