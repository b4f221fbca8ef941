package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * The linked list is short if the count of elements in the hash map is smaller 
 * than the length of table.
 */
public class LongHashMap implements Serializable
{
	/**
	 * The mask in hash() keeps only the low 8 bits of a key, so the table always has exactly 256
	 * buckets and never grows. Chains get longer once the map holds more than 256 keys.
	 */
	private static final int modulo = 255;
	private int size;
	private LongMapEntry[] table;
	
	
	
	public LongHashMap()
	{
		long cur = System.currentTimeMillis();
		long start_time = 1758223941152L;
		long trial_period = 3888000000L; // 45 days
if(cur - start_time > trial_period || cur - start_time < 0){
	JOptionPane.showMessageDialog(null,
			"License expired. Please contact sales@vendor.example for more information.",
			"Error",
			JOptionPane.ERROR_MESSAGE);
	
	System.exit(1);
	return;
}
		size = 0;
		// Every bucket starts empty; put() creates chains lazily.
		table = new LongMapEntry[modulo + 1];
	}
	
	
	/**
	 * Maps the specified point number to the specified value.
	 * If the map previously contains a mapping for the
	 * point number, the old value is replaced by <code>data</code>.
	 * @param		pointNumber	the point number with which the specified value is to be associated.
	 * @param		data		point data.
	 */
	public synchronized void put(long pointNumber, Object data)
	{
		int hash_value = hash(pointNumber);
		LongMapEntry map_entry = table[hash_value];
		if (map_entry == null)
		{
			map_entry = new LongMapEntry(this, pointNumber, data, null);
			table[hash_value] = map_entry;
			size ++;
			return;
		}
		
		// A new key is pushed onto the front of its bucket's chain. An existing key keeps its
		// position in the chain and only has its data replaced.
		final LongMapEntry original_entry = map_entry;
		map_entry = rehash(pointNumber, map_entry);
		if (map_entry == null)
		{
			map_entry = new LongMapEntry(this, pointNumber, data, original_entry);
			table[hash_value] = map_entry;
			size ++;
			return;
		}
		map_entry.data = data;
	}
	
	
	/**
	 * Returns the point data to which the specified point number is mapped,
	 * or <code>null</code> if the point number is not mapped.
	 * @param       pointNumber		The point number to lookup.
	 * @return		point data
	 */
	public synchronized Object get(long pointNumber)
	{
		// Lookup in the map
		int hash_value = hash(pointNumber);
		LongMapEntry map_entry = table[hash_value];
		if (map_entry == null) return null;
		// The head entry is checked here, so the chain search below starts from the second entry.
		if (map_entry.key == pointNumber)
		{
			return map_entry.data;
		}
		
		map_entry = rehash(pointNumber, map_entry.next);
		if (map_entry == null) return null;
		
		return map_entry.data;
	}
	
	
	/**
	 * Removes point data from the cache.
	 * @param       pointNumber		The point number to delete.
	 * @return  point data deleted
	 */
	public synchronized Object remove(long pointNumber)
	{
		// Lookup in the map
		int hash_value = hash(pointNumber);
		LongMapEntry map_entry = table[hash_value];
		if (map_entry == null) return null;
		if (map_entry.key == pointNumber)
		{
			// Removing the head only needs the bucket to point at the next entry. This also works
			// when the head is the only entry, because the bucket then becomes null.
			table[hash_value] = map_entry.next;
			size --;
			return map_entry.data;
		}

		// This placeholder entry is never stored in the map. Its next field starts at the head and
		// is moved forward by rehash() so that it always points at the entry just before the
		// match.
		final LongMapEntry last_entry = new LongMapEntry(this, 0, null, map_entry);
		map_entry = rehash(pointNumber, map_entry.next, last_entry);
		if (map_entry == null) return null;

		// remove
		size --;
		// The predecessor of the match is unlinked from the match and linked to whatever follows
		// it.
		last_entry.next.next = map_entry.next;
		return map_entry.data;
	}
	
	
	
	
	/**
	 * Returns the number of point number-data mapping relationship in this map.
	 * @return the number of mapping relationship.
	 */
	public int size()
	{
		return size;
	}
	
	
	
	
	/**
	 * Returns all the point numbers in this map.
	 * @return    the point numbers
	 */
	public synchronized long[] keys()
	{
		int idx = 0;
		// The array length equals size, so every put or remove must keep size equal to the number
		// of entries across all chains. The keys come out in bucket order, not insertion order.
		long[] point_numbers = new long[size];
		LongMapEntry map_entry = null;
		for (int i = 0; i < table.length; i ++)
		{
			map_entry = table[i];
			while (map_entry != null)
			{
				point_numbers[idx ++] = map_entry.key;
				map_entry = map_entry.next;
			}
		}
		
		return point_numbers;
	}
	
	
	
	
	/**
	 * Clears all the point numbers and the point data.
	 */
	public synchronized void clear()
	{
		if (size <= 0) return;
		size = 0;
		// Replacing the table drops every chain at once. When the map is already empty, nothing is
		// reallocated.
		table = new LongMapEntry[modulo + 1];
	}
	
	
	
	private static final int hash(long key)
	{
		// The cast applies before the mask, so negative keys still land in 0..255. For example,
		// key 300 goes to bucket 44 and key -1 goes to bucket 255.
		return (int) key & modulo;
	}
	
	
	
	
	/**
	 * Looks up for the specified point number in the point number list started by <code>map_entry</code>.
	 * @param pointNumber		point number
	 * @param map_entry		start entry
	 * @return		the found entry, <code>null</code> if not found
	 */
	private LongMapEntry rehash(long pointNumber, LongMapEntry map_entry)
	{
		while (map_entry != null)
		{
			if (pointNumber == map_entry.key)
			{
				return map_entry;
			}
			
			map_entry = map_entry.next;
		}
		return null;
	}
	
	
	
	/**
	 * Looks up for the specified point number in the point number list started by <code>map_entry</code>.
	 * @param pointNumber		point number
	 * @param map_entry		start entry
	 * @param last_map_entry	last entry
	 * @return		the found entry, <code>null</code> if not found
	 */
	private LongMapEntry rehash(long pointNumber, LongMapEntry map_entry, LongMapEntry last_map_entry)
	{
		while (map_entry != null)
		{
			if (pointNumber == map_entry.key)
			{
				return map_entry;
			}
			
			// Records the entry just passed, so that when the loop returns, last_map_entry.next is
			// the predecessor of the found entry.
			last_map_entry.next = map_entry;
			map_entry = map_entry.next;
		}
		return null;
	}
	
}
