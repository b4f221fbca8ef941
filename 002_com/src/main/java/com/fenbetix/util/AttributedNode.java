package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

import javax.swing.JOptionPane;

/**
	A named node with a map of attributes.
*/
public class AttributedNode implements Serializable
{
	/** Constructs a node with the given name and attributes. */
	public AttributedNode(String nodeName, Map attrs) 
	{
		// The map is stored by reference, so later changes made by the caller show through
		// getAttributes and getValue.
		this.nodeName = nodeName;
		this.attributes = attrs;
		LicenseCheck.go();

		// the evaluation period is 120 days, counted from a fixed start time
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// This is the same 120-day evaluation window as the other classes. Expiry shows a dialog
		// and exits with status 1.
		if (elapsed > 10368000000L || elapsed < 0)
		{
			JOptionPane.showMessageDialog(null,
				"License expired, please contact sales@vendor.example for more information.",
				"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	public String getNodeName()
	{
		return nodeName;
	}

	public String getValue(String attrName)
	{
		// This assumes attribute values are strings. Any other value type makes the cast throw
		// ClassCastException.
		return (String)attributes.get(attrName);
	}
	
	public Map getAttributes()
	{
		return attributes;
	}
	
	@Override
	public String toString()
	{
		return nodeName;
	}
	
	String nodeName;
	Map attributes;
}
