package com.fenbetix.util;

/**
 * Name and value of one varbind, as text.
 */
public class VarBindEntry
{
	private String _varbindName;
	private String _varbindValue;

	public String getVarbindName()
	{
		return _varbindName;
	}

	public void setVarbindName(String name)
	{
		_varbindName = name;
	}

	public String getVarbindValue()
	{
		return _varbindValue;
	}

	public void setVarbindValue(String value)
	{
		_varbindValue = value;
	}

	public String toString()
	{
		// A field that has not been set prints as "null".
		return _varbindName + ": " + _varbindValue;
	}
}
