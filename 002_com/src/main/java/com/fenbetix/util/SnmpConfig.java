package com.fenbetix.util;

import org.dom4j.Document;

/**
 * The SNMP settings of a simulated agent: its version, engine ID and boots, communities and
 * trap sink, and the XML document they were read from, if any.
 */
public class SnmpConfig
{
	/**
	 * Set only by the constructor; there is no setter, so a config keeps its version for life.
	 */
	private int version;
	/**
	 * The array is stored and returned as given, so changes to the caller's array show through
	 * here.
	 */
	private byte[] engineID;
	/**
	 * Zero until setEngineBoots is called.
	 */
	private int engineBoots;
	/**
	 * Null until set; no default community is assumed here.
	 */
	private String readCommunity;
	private String writeCommunity;
	/**
	 * Null until setTrapSink is called.
	 */
	private TrapSink trapSink;
	private Document configXMLDoc;

	public SnmpConfig(int version)
	{
		this.version = version;
	}

	public int getVersion()
	{
		return version;
	}

	public byte[] getEngineID()
	{
		return engineID;
	}

	public void setEngineID(byte[] engineID)
	{
		this.engineID = engineID;
	}

	public int getEngineBoots()
	{
		return engineBoots;
	}

	public void setEngineBoots(int engineBoots)
	{
		this.engineBoots = engineBoots;
	}

	public String getReadCommunity()
	{
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity()
	{
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	public TrapSink getTrapSink()
	{
		return trapSink;
	}

	public void setTrapSink(TrapSink trapSink)
	{
		this.trapSink = trapSink;
	}

	/** The document the settings were read from, or null when they were not read from a file. */
	public Document getConfigXMLDoc()
	{
		return configXMLDoc;
	}

	public void setConfigXMLDoc(Document configXMLDoc)
	{
		this.configXMLDoc = configXMLDoc;
	}
}
