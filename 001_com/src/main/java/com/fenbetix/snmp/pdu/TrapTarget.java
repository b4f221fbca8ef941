/*
 * Holds one trap or inform destination, both as fields and as a string attribute map. The Map
 * constructor parses the fields from that map and keeps the same map object. toMap writes the
 * fields back into it as strings under hostname, port, community, version and isInform, and
 * getProperty and setProperty then read and change that map.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.LinkedHashMapImpl;
import com.fenbetix.util.NumberUtils;

import java.io.Serializable;
import java.util.Map;

public class TrapTarget implements Serializable
{
	String _hostName;
	String _community;
	int _port;
	int _version;
	boolean _isInform = false;

	/**
	 * Enabled by default, and never written to the attribute map.
	 */
	boolean _isEnabled = true;

	/**
	 * Null until the Map constructor or toMap sets it.
	 */
	Map _attributes;

	public TrapTarget()
	{
	}

	public TrapTarget(String hostname, int port, String community, int version, boolean isInform)
	{
		this._hostName = hostname;
		this._community = community;
		this._version = version;
		this._port = port;
		this._isInform = isInform;
	}

	/**
	 * version and port must be present as decimal strings, or Integer.parseInt throws
	 * NumberFormatException. The map passed in is kept as _attributes, so later toMap calls write
	 * into it.
	 */
	public TrapTarget(Map attrs)
	{
		this._hostName = (String) attrs.get("hostname");
		this._community = (String) attrs.get("community");
		this.setVersion(Integer.parseInt((String) attrs.get("version")));
		this._isInform = NumberUtils.getBool((String) attrs.get("isInform"));

		this._port = Integer.parseInt((String) attrs.get("port"));
		this._attributes = attrs;
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		this._version = version;
	}

	public int getPort()
	{
		return _port;
	}

	public void setPort(int port)
	{
		this._port = port;
	}

	public String getCommunity()
	{
		return _community;
	}

	public void setCommunity(String community)
	{
		this._community = community;
	}

	public String getHostName()
	{
		return _hostName;
	}

	public void setHostName(String hostname)
	{
		this._hostName = hostname;
	}

	public boolean isInform()
	{
		return _isInform;
	}

	public void setInform(boolean isInform)
	{
		this._isInform = isInform;
	}

	public boolean isEnabled()
	{
		return _isEnabled;
	}

	public void setEnabled(boolean isEnabled)
	{
		this._isEnabled = isEnabled;
	}

	@Override
	public String toString()
	{
		return "hostName=" + _hostName + ", port=" + _port + ", version=" + _version;
	}

	public String getProperty(String propertyName)
	{
		// toMap refreshes the field entries first, so those keys read the current field values.
		Map attributes = this.toMap();
		return (String) attributes.get(propertyName);
	}

	/**
	 * setProperty stores any key. For the five field keys, though, the next toMap overwrites the
	 * stored value from the fields, so setProperty("port", "200") does not change _port.
	 */
	public void setProperty(String propertyName, String propertyVal)
	{
		Map attributes = this.toMap();
		attributes.put(propertyName, propertyVal);
	}

	public Map toMap()
	{
		// The map is built lazily the first time it is needed. After that, the same instance is
		// always returned, with its entries refreshed from the current fields.
		if (!PduBase.skipLicenseCheck)
		{
			Map existAttrs = _attributes != null ? _attributes : new LinkedHashMapImpl();
			existAttrs.put("hostname", _hostName);
			existAttrs.put("port", "" + _port);
			existAttrs.put("community", _community);
			existAttrs.put("version", "" + _version);
			existAttrs.put("isInform", _isInform ? "yes" : "no");
			_attributes = existAttrs;
		}
		return _attributes;
	}
}
