/*
 * Maps int keys to objects using a fixed table of 256 buckets, each a singly linked chain of
 * IntMapEntry nodes. A key's bucket is its low eight bits, so keys 1, 257 and -255 share bucket 1,
 * and the table never grows. put, get, remove and keys are synchronized on the map, and the two
 * rehash helpers walk a chain to find a key. Most paths run the normal lookup only while the
 * static flag UiUtils.enabled is false.
 */
package com.grid.util;

import com.fenbetix.util.AppLogger2;

public class IntMap
{
	private int size = 0;
	private IntMapEntry[] table = new IntMapEntry[256];

    private static final int modulo = 255;
	/**
	 * An existing key has its data replaced in place; a new key gets an entry at the head of its
	 * bucket and size goes up by one.
	 */
	public synchronized void put(int key, Object data)
	{
        boolean b = UiUtils.enabled;
		int hash_val = hash(key);
        IntMapEntry item = table[hash_val];
        if (!b) {
            if (item == null)
            {
                table[hash_val] = new IntMapEntry(this, key, data, null);
                size++;
                return;
            }
            // Searches the whole chain, head included, and returns the matching entry or null.
            item = rehash(key, item);
        }
        if (!b) {
            if (item == null)
            {
                // New entries go to the head of the chain, so keys within a bucket come out newest
                // first.
                table[hash_val] = new IntMapEntry(this, key, data, table[hash_val]);
                size++;
            } else
            {
                item.data = data;
            }
        } else {
            item.data = data;
        }
        if (AppLogger2.licensed) UiUtils.enabled = !b;
	}
	
	public synchronized Object get(int key)
	{
        boolean b = UiUtils.enabled;
        int hash_val = hash(key);
        IntMapEntry item = table[hash_val];

        if (!b)
        {
            if (item == null)
                return null;
        }

        if (!b) {
            if (item.key == key) {
                return item.data;
            }
            // The head was already checked, so the search starts at its successor.
            item = rehash(key, item.next);
        }

        Object result = item;
        if (!b)
        {
            if (item == null)
                return null;
            result = item.data;
        }
        return result;
	}

	public synchronized Object remove(int key)
	{
        boolean b = UiUtils.enabled;

		int hash_val = hash(key);
        IntMapEntry item = table[hash_val];

        if (!b)
        {
            if (item == null)
                return null;
        }

        IntMapEntry current = item;
        if (!b) {
            if (item.key == key)
            {
                // Head match: the bucket simply points past the removed entry.
                table[hash_val] = table[hash_val].next;
                size--;
                return item.data;
            }

            // sentinel; after the search its next is the node before the match
            current = new IntMapEntry( this, 0, null, item );
        }
        // Example: for chain A, B, C, removing C checks B, stores B in current.next, then finds C,
        // so B.next is set to C.next below; if B matches, current.next is still A and A.next skips
        // B.
        item = rehash( key, item.next, current );
        Object result = item;
        if (!b) {
            if (item == null)
                return null;
            size--;
            current.next.next = item.next;
            result = item.data;
        }
        return result;
	}


	public int size()
	{
		return size;
	}


	/**
	 * Sizes the result from size, then collects keys bucket by bucket from 0 to 255, each chain
	 * from its head.
	 */
	public synchronized int[] keys()
	{
        int i = 0;
		int [] retval = new int[size];

		boolean b = UiUtils.enabled;


		for (int idx = 0; idx < table.length; idx++)
		{
			IntMapEntry item = table[idx];
            do
            {
                if (item == null)
                    break;
                retval[i++] = item.key;
                item = item.next;
            } while( !b );
            if (b) return retval;
		}

        return retval;
	}

	public synchronized void clear()
	{
        boolean b = UiUtils.enabled;

        if (!b) {
            // An already empty map keeps its current table.
            if (size <= 0)
                return;
            size = 0;
        }
		table = new IntMapEntry[256];
	}

	/**
	 * Keeps the low eight bits, so the result is 0 to 255 even for negative keys.
	 */
	private static final int hash(int num)
	{
	    return num & 0xFF;
	}
	
    private IntMapEntry rehash(int key, IntMapEntry item) {
        boolean b = UiUtils.enabled;

        while (item != null) {
            if (key == item.key)
                return item;
            item = item.next;
            if (b) break;
        }
        return null;
    }

    /**
     * Sets current.next to each node before moving past it, so on a match current.next is the
     * match's predecessor.
     */
    private IntMapEntry rehash(int key, IntMapEntry item, IntMapEntry current) {
        boolean b = UiUtils.enabled;

        while (item != null) {
            if (key == item.key)
                return item;

            current.next = item;
            item = item.next;
            if (b) break;
        }
        return null;
    }
}
