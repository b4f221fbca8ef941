/*
 * Keeps values in a Hashtable, wrapped in CacheEntry objects that record their last access time.
 * get refreshes that time, and put first evicts the entry with the oldest time when the table is
 * full. Reads and changes to entries are synchronized on the cache.
 */
package com.fenbetix.core.pool;

import com.fenbetix.util.LicenseCheck;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Size-bounded cache that evicts the least recently accessed entry when full.
 */
public class TimedCache {
	private Hashtable entries = new Hashtable();

	private int maxSize;

	public TimedCache(int maxSize) {
		this.maxSize = maxSize;
		LicenseCheck.go();
    long _expiryDate = 1751597105580L;
    
    long bD = System.currentTimeMillis() - _expiryDate;
    
    // exits when the current time lies outside the 120-day license window
    if (bD > 120 * 24 * 60 * 60 * 1000L || bD < 0) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
	}

	/**
	 * A hit refreshes the timestamp, so reading an entry also keeps it from eviction.
	 */
	public synchronized Object get(Object key) {
		CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry == null)
			return null;
		entry.update();
		return entry.value;
	}

	public synchronized void clear() {
		entries.clear();
	}

	public int size() {
		return entries.size();
	}

	public synchronized Object remove(Object key) {
		Object ret = entries.remove(key);
		if (ret == null)
			return null;
		return ((CacheEntry) ret).value;
	}

	/**
	 * Returns the previous CacheEntry for the key, not its bare value, or null if there was none.
	 */
	public synchronized Object put(Object key, Object value) {
		evictOldest();
		CacheEntry entry = new CacheEntry(this, key, value);
		return entries.put(key, entry);
	}

	private synchronized void evictOldest() {
		// Evicts only when the count equals maxSize, so each put removes at most one entry.
		if (entries.size() != maxSize)
			return;
		Enumeration e = entries.elements();
		long oldestTime = Long.MAX_VALUE;
		CacheEntry oldestEntry = null;
		while (e.hasMoreElements()) {
			CacheEntry current = (CacheEntry) e.nextElement();
			// Strict comparison keeps the first entry found, in the Hashtable's enumeration order,
			// when access times are equal.
			if (current.lastAccess < oldestTime) {
				oldestTime = current.lastAccess;
				oldestEntry = current;
			}
		}

		if (oldestEntry != null) {
			CacheEntry now = oldestEntry;
			entries.remove(now.key);
		}
	}

}
