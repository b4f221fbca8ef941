package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * NameValue is a simple bean class which contains string name and value
 * @see MibUtil#translate(String,String,boolean)
 * @see MibUtil#translate(SnmpOID,String,boolean)
 */
public class NameValue implements Serializable
{
	String name;
	String value;
	
	/**
	 * Both fields are stored as given. translate fills them with the raw OID or value when no
	 * translation is found.
	 */
	public NameValue(String name, String value)
	{
		this.name = name;
		this.value = value;
		
		// trial period check
		long elapsed = System.currentTimeMillis() - 1671718007902L;
		// Same window check as HostValue: construction throws RuntimeException outside it.
		if(elapsed > 3888000000L || elapsed < 0L)
			throw new RuntimeException( "License expired. Please contact sales@vendor.example for more information." );
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
	
	public String toString()
	{
		// Format is "name:<name>, value:<value>", and null fields print as "null".
		return "name:" + name + ", value:" + value;
	}
}
