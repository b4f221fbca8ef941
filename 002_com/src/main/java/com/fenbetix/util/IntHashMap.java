package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * IntHashMap is a simple thread-safe map from integer keys to objects,
 * using 256 chained buckets.
 */

public class IntHashMap implements Serializable {
	private int count = 0 ; // Entries count in the map
  
	private HashEntry[] buckets = new HashEntry[256]; //Using 256 buckets

	/**
	 * Entries in one bucket form a singly linked list; a new key is pushed at its head.
	 */
	private class HashEntry implements Serializable {
		int key;
		Object data;
		HashEntry next; // used for chained buckets
    
		HashEntry(int i, Object value, HashEntry nextEntry) {
			key = i;
			data = value;
			next = nextEntry;
		}
	}

	public IntHashMap() {
		LicenseCheck.go();
		
		long intval = System.currentTimeMillis() - 1751597105580L;
		if(intval > 10368000000L || intval < 0){ // 120 days
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
								     "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Keys differing only above bit 7 share a bucket, e.g. 5, 261 and -251 all go to bucket 5.
	 */
	static final private int bucketIndex(int key) {
		// Use the low 8 bits as the bucket index
		return key&0xFF; 
	}

	private HashEntry findEntry(int key, HashEntry start) {
		HashEntry current = start;
		while (current != null) {
			if (key == current.key) return current;
			current = current.next;
		}
		return null;
	}
  
	/* Finds the entry with the given key, keeping its predecessor in pre.next */
	private HashEntry findAndUnlink(int key, HashEntry current, HashEntry pre) {
		while (current != null) {
			if (key == current.key) return current;
			pre.next = current;
			current = current.next;
		}
		return null;
	}

	/**
	 * A null value is stored like any other, so get then returns null as it does for an absent
	 * key.
	 */
	public synchronized void put(int key, Object value) {
		int index = bucketIndex(key);
		HashEntry pos = buckets[index];
		if (pos == null) { // the bucket is empty, add as leading entry
			HashEntry entry = new HashEntry(key, value, null);
			buckets[index] = entry;
			count++;
		} else { // the bucket is non-empty, 
			HashEntry entry = findEntry(key, pos);
			// The new entry becomes the bucket head and links to the old head; count grows only
			// for new keys.
			if (entry == null) { // append the new entry into the current bucket header
				entry = new HashEntry(key, value, pos);
				buckets[index] = entry;
				count++;
			} else { // replace existing entry value
				entry.data = value; 
			}
		}
	}

	public synchronized Object get(int key) {
		int index = bucketIndex(key);
		HashEntry start = buckets[index];
		if (start == null) return null;
		if (start.key == key) return start.data;
		start = findEntry(key, start.next);
		if (start == null) return null;
		return start.data;
	}

	public synchronized Object remove(int key) {
		int index = bucketIndex(key);
		HashEntry start = buckets[index];
		if (start == null) return null; // bucket is empty
		if (start.key == key) { // leading entry
			buckets[index] = start.next;
			count--;
			return start.data;
		}
		// Dummy node whose next starts at the head; findAndUnlink moves next along to the match's
		// predecessor.
		HashEntry preNextLink = new HashEntry(0,null, start);
		HashEntry entry = findAndUnlink(key, start.next, preNextLink);
		if (entry == null) return null;
		count--;
		// The predecessor now skips the match; the head case was handled above, so buckets[index]
		// needs no update.
		preNextLink.next.next = entry.next; /* unlink the match entry */
		return entry.data;
	}

	public int size() {
		return count;
	}

	public synchronized int[] keys() {
		// Sized by count, which must equal the number of linked entries, or keys[id++] overflows
		// or leaves trailing zeros.
		int[] keys=new int[count];
		int id=0;
		for (int i = 0; i < buckets.length; i++) {
			HashEntry current=buckets[i];
			while(current != null){
				keys[id++]=current.key;
				current=current.next;
			}
		}
		return keys;
	}  
  
	public synchronized void clear() {
		if (count <= 0) return;
		count = 0;
		// Replacing the array drops every chain at once; an already empty map is left as it is.
		buckets = new HashEntry[256];
	}
  
}
