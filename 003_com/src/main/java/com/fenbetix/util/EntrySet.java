/*
 * Shows the owning ec as a set of map entries, forwarding every call to that owner and keeping no
 * state of its own.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySet extends AbstractSet
{  
	final ec outer;
	
	// is the owner of current instance. 
	private EntrySet(final ec outer)
	{
		this.outer = outer;
	}
	 
	public Iterator iterator() 
	{
		return this.outer.d();
	}

	public boolean contains(Object o)
	{
		if (!(o instanceof Map.Entry))
		{
			return false;
		}
		Map.Entry entry = (Map.Entry) o;
		Object key = entry.getKey();
		jc hashGap = this.outer.d(key);
		// A missing key or an unequal result gives false.
		return hashGap != null && hashGap.equals(entry);
	}

	public boolean remove(Object o)
	{
		return this.outer.f(o) != null;
	}

	public int size() 
	{
		return outer.size;
	}
	
	public void clear()
	{
		outer.clear();
	}
}
