/*
 * Walks the buckets of an ec map from the highest index down, following each bucket's chain
 * through jc.next, and can remove the last returned entry. It records modCount at construction;
 * when MibBrowserUtil.z is zero, it throws ConcurrentModificationException if the map changes
 * other than through remove.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator implements Iterator {
	
	HashIterator(ec hashMap)
	{
		int flag = MibBrowserUtil.z;
		this.map = hashMap;
		this.expectedModCount = hashMap.modCount;
		jc table[] = hashMap.table;
		int j = table.length;
		jc entry = null;
		// advance to the first non-empty bucket, scanning from the end
		if(hashMap.size != 0)
			for(; j > 0 && (entry = table[--j]) == null && flag == 0; );
		next = entry;
		index = j;
	}

	public boolean hasNext()
	{
		return next != null;
	}

	jc nextNode()
	{
		int flag = MibBrowserUtil.z;
		if(flag == 0)
			if(map.modCount != expectedModCount)
				throw new ConcurrentModificationException();
		jc entry = next;
		if(flag == 0)
			if(entry == null)
				throw new NoSuchElementException();
		jc nextEntry = entry.next;
		jc table[] = map.table;
		int j = index;
		// When a chain ends, index is decremented and that bucket is read until a non-empty one is
		// found or index 0 is reached; index keeps the bucket of the next entry.
		for(; nextEntry == null && j > 0; nextEntry = table[j]) j--;
		index = j;
		next = nextEntry;
		return current = entry;
	}

	public void remove()
	{
		int flag = MibBrowserUtil.z;
		if(flag == 0)
			if(current == null)
				throw new IllegalStateException();
		if(flag == 0)
			if(map.modCount != expectedModCount)
				throw new ConcurrentModificationException();
		Object obj = current.key;
		current = null;
		map.e(obj);
		// Resynced after this iterator's own removal, so the next nextNode call doesn't report a
		// concurrent modification.
		expectedModCount = map.modCount;
	}

	jc next;
	int expectedModCount;
	int index;
	jc current;
	final ec map;
}
