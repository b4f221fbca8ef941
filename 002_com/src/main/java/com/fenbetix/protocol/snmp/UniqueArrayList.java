package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

/**
 * Only add(Object) keeps elements unique by equals. add(int, Object), addAll and set are inherited
 * unchanged.
 */
class UniqueArrayList extends ArrayList
{
	final ObjectDefinition owner;
	UniqueArrayList(ObjectDefinition owner)
	{
	this.owner = owner;
	}
	// an element already present is moved to the end
	public boolean add(Object obj)
	{
	boolean has = this.contains(obj);
	if (has)
	{
		// add never keeps more than one equal element, so this removes the only copy.
		remove(obj);
	}
	return super.add(obj);
	}
}
