package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;

import java.io.Serializable;
import java.util.HashSet;

/**
 * <code>WatchItem</code> describes an object that is being monitored.
 */
public class WatchItem implements Serializable,Comparable {

    /**
     * Set an ID for a Watch Item
     * @param id
     */
    public void setID(int id){
        _ID = id;
    }

    /**
     * Get the ID of this Watch Item
     * @return the ID
     */
    public int getID(){
        return _ID;
    }

    /**
     * Threshold value.
     *
     * @return the threshold or null if threshold was not set
     */
    public String getThreshold() {
        return _threshold;
    }

    /**
     * Sets the threshold value.
     *
     * @param threshold
     */
    public void setThreshold(String threshold) {
        _threshold = threshold;
    }

    /**
     * Update interval.
     *
     * @return the update interval
     */
    public int getInterval() {
        return _interval;
    }

    /**
     * Update interval.
     *
     * @param interval the interval to update
     */
    public void setInterval(int interval) {
        _interval = interval;
    }

    /**
     * Condition of the watch item.
     */
    public int getCondition() {
        return _condition;
    }

    /**
     * Condition of the watch item.
     */
    public void setCondition(int condition) {
        _condition = condition;
    }

    /**
     * Agent's properties.
     */
    public AgentProperties getAgentProperties(){
        return _agentProperties;
    }

    /**
     * Agent's properties.
     */
    public void setAgentProperties(AgentProperties prop){
        _agentProperties = prop;
    }

    /**
     * MIB node name.
     */
    public String getName() {
        return _name;
    }
    /**
     * MIB node name.
     */
    public void setName(String name) {
        _name = name;
    }


    /**
     * A string of OID. Such as ".1.2.3.4".
     */
    public String getOid(){
        return _oid;
    }

    /**
     * A string of OID. Such as ".1.2.3.4".
     */
    public void setOid(String oid){
        this._oid = oid;
    }

    /**
     * SNMP operation.
     */
    public int getOperation(){
        return _operation;
    }


    /**
     * SNMP operation.
     */
    public void setOperation(int operation){
        _operation = operation;
    }

    /**
     * Additional instance property values.
     */
    public HashSet getOtherProperties() {
        return _otherProperties;
    }

    /**
     * Additional instance property values.
     */
    public void setOtherProperties(HashSet otherProp) {
        _otherProperties = otherProp;
    }

    /**
     * Returns true if specified watch item matches this one.
     * Two watch items match if their OID, name, operation, agent IP address
     * and agent port are equal.
     */
    public boolean equals(Object o){
		// Precondition: oid, name and agent properties (with their IP address) must be non-null on
		// this item and the other. Otherwise this throws NullPointerException.
		if (!(o instanceof WatchItem)){
            return false;
        }
        WatchItem otherItem = (WatchItem)o;      
        // Interval, condition, threshold, actions and ID take no part in matching.
        if (!getOid().equals(otherItem.getOid())) {
			return false;
		}
		if (!getName().equals(otherItem.getName())) {
            return false;
		}
        if (getOperation() != otherItem.getOperation()) {
            return false;
		}
        AgentProperties prop1 = getAgentProperties();
		AgentProperties prop2 = otherItem.getAgentProperties();
		if (!prop1.getIpAddress().equals(prop2.getIpAddress())) {
            return false;
		}
		if (!(prop1.getPort() == prop2.getPort())) {
            return false;
        }
        return true;
    }

    /**
     * Get the actions associated with the watch item.
     *
     */
    public Actions getActions() {
        return _actions;
    }

    /**
     * Set the actions associated with the watch item.
     *
     */
    public void setActions(Actions actions) {
        _actions = actions;
    }

    /***
	 * Compare two watchItem to decide their order.
     */
    public int compareTo(Object otherObj) {
        // Throws ClassCastException for anything other than a WatchItem.
        WatchItem otherItem = (WatchItem) otherObj;
		// Ordering uses only the ID. Two items that compare as 0 need not be equal, and equal
		// items may compare as non-zero.
		return _ID - otherItem._ID;
    }

    /**
	 * @return a string description of this watchItem
     */
    public String toString(){
		// For example, ID 3 with name "sysUpTime" gives "3. sysUpTime".
		return _ID + ". " + getName();
    }

    private String _name; //MIB node name
    private String _oid;
    /**
     * Defaults to 300 (5*60) until setInterval is called.
     */
    private int _interval = 5*60;
    private int _condition;
    private int _operation;
    private String _threshold;
    private AgentProperties _agentProperties;
    private HashSet _otherProperties;
    private Actions _actions;
    private int _ID;
}
