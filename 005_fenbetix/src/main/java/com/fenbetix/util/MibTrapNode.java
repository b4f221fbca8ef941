package com.fenbetix.util;

import java.io.Serializable;

/**
 * A TRAP-TYPE or NOTIFICATION-TYPE definition read by MibParser: name, enterprise, variables
 * with their OIDs, description and trap number.
 */
public class MibTrapNode implements Serializable
{
	int version = 0;
	String name;
	String enterprise;
	String enterpriseOID;
	int trapNumber;
	String[] variables;
	String[] variableOIDs;
	String description;
	MibTreeNode mibNode;

	public MibTrapNode()
	{
	}

	public MibTrapNode(MibTreeNode node)
	{
		setValue(node);
	}

	/**
	 * Takes name, objects, description and OID of a NOTIFICATION-TYPE node.
	 */
	public void setValue(MibTreeNode node)
	{
		mibNode = node;
		name = (String) node.getName();
		// The no-argument constructor leaves version at 0.
		version = 1;
		variables = node.getObjects();
		variableOIDs = node.getObjectsOIDs();
		description = node.getDescription();
		// The notification's own OID fills enterpriseOID; enterprise and trapNumber are not set
		// here.
		enterpriseOID = node.getOID().toString();
	}

	public void setTrapNumber(int i)
	{
		trapNumber = i;
	}

	public void setName(String name)
	{
		// Unlike setValue, which keeps the node name as it is, this stores the converted Java
		// name.
		this.name = GeneralUtils.convertToJavaName(name);
	}

	public String[] getVariables()
	{
		return variables;
	}

	public String[] getVariableOIDs()
	{
		return variableOIDs;
	}
}
