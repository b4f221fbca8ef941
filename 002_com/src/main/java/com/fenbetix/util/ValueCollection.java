/*
 * Live view of a HashMapImpl's values in which every operation delegates to the map, so clearing
 * the view clears the map.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValueCollection extends AbstractCollection
{
	final HashMapImpl map;

	private ValueCollection(HashMapImpl owner)
	{
		this.map = owner;
	}

	public Iterator iterator()
	{
		return map.valueIterator();
	}

	public int size()
	{
		return map.size;
	}

	public boolean contains(Object v)
	{
		return map.containsValue(v);
	}

	public void clear()
	{
		map.clear();
	}

	/**
	 * The marker is ignored.
	 */
	ValueCollection(HashMapImpl owner, AccessMarker marker)
	{
		this(owner);
	}
}
