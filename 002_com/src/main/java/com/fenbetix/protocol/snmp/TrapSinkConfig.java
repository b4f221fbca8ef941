/*
 * Holds one trap destination (host, port, community, SNMP version, inform flag and enabled flag)
 * and converts it to and from a map of string properties. The map constructor parses the version
 * and port from strings and keeps the given map. toMap() then reuses and rewrites that map, so
 * extra keys added through setProperty stay beside the standard ones.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.LinkedHashMapImpl;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.util.Map;

public class TrapSinkConfig implements Serializable{
    String hostName;
    String community;
    int port;
    int version;
    boolean inform = false;
    boolean enabled = true;

    Map properties;
    /**
     * Leaves host and community null, port and version 0, and no map until toMap() is called.
     */
    public TrapSinkConfig() {

    }

    public TrapSinkConfig(String in_hostName, int in_port, String in_community, int in_version, boolean isInform) {
        hostName = in_hostName;
        community = in_community;
        version = in_version;
        port = in_port;
        inform = isInform;
    }

    /**
     * Throws NumberFormatException if version or port is missing or not an integer.
     */
    public TrapSinkConfig(Map properties) {
        hostName = (String) properties.get("hostname");
        community = (String) properties.get("community");
        setVersion(Integer.parseInt((String) properties.get("version")));
        inform = StringUtil.getBool((String) properties.get("isInform"));
        port = Integer.parseInt((String) properties.get("port"));

        this.properties = properties;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public boolean isInform() {
        return inform;
    }

    public void setInform(boolean inform) {
        this.inform = inform;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	public String toString() {
		return "hostName=" + hostName + ", port=" + port + ", version=" + version;
	}
	
	/**
	 * Goes through toMap(), so the standard keys are rewritten from the fields before each lookup.
	 */
	public String getProperty(String key) {
		return (String) toMap().get(key);
	}
	
	/**
	 * Putting a standard key such as port does not change the field, and the next toMap() call
	 * overwrites that key from the field.
	 */
	public void setProperty(String key, String value) {
		toMap().put(key, value);
	}
    
    /**
     * The map is built on first use and its entries are refreshed from the current fields on each
     * call, so later setter calls appear in it; enabled is never in it.
     */
    public Map toMap() {
        Map properties = this.properties != null ? this.properties : new LinkedHashMapImpl();
        properties.put("hostname", hostName);
        properties.put("port", port +"");
        properties.put("community", community);
        properties.put("version", version + "");
        properties.put("isInform", inform ? "yes" : "no");
        this.properties = properties;
        return properties;
    }
}
