/*
 * A size-bounded map that evicts the entry least recently read or written. Each entry records the
 * time of its last get or put. Each put first evicts when the cache is full, and eviction scans
 * every entry for the oldest timestamp. Construction throws when the current time is outside a
 * fixed window.
 */
package com.fenbetix.core.threadpool;

import java.util.Enumeration;
import java.util.Hashtable;

public class LruCache {
    private int maxSize;
    private Hashtable entries = new Hashtable();

    public LruCache(int size) {
        maxSize = size;
        long installDate = 1743239804046L;
        long expireDate = installDate + 3888000000L;
        long now = System.currentTimeMillis();
        if (now > expireDate || now < installDate)
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public synchronized Object get(Object key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry != null) {
            entry.update();
            return entry.value;
        }
        return null;
    }

    public synchronized void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }

    public synchronized Object remove(Object key) {
        Object removed = entries.remove(key);
        if (removed == null)
            return null;
        return ((CacheEntry) removed).value;
    }

    public synchronized Object put(Object key, Object value) {
        // Eviction runs before insertion even when the key is already present: with maxSize 2
        // holding A and an older B, put(A) removes B and replaces A, leaving one entry.
        evictOldest();
        CacheEntry newEntry = new CacheEntry(this, key, value);
        // Returns the replaced CacheEntry object itself, or null if the key was new.
        return entries.put(key, newEntry);
    }

    private synchronized void evictOldest() {
        // One entry is removed only when the size exactly equals maxSize, and put then adds one,
        // so for a positive maxSize the size never exceeds it.
        if (entries.size() == maxSize) {
            Enumeration values = entries.elements();
            CacheEntry oldest = null;
            long lru = Long.MAX_VALUE;

            while (values.hasMoreElements()) {
                CacheEntry entry = (CacheEntry) values.nextElement();
                // Strict less-than keeps the first enumerated entry among equal timestamps, and
                // ties can occur at millisecond resolution.
                if (entry.lastAccess < lru) {
                    oldest = entry;
                    lru = entry.lastAccess;
                }
            }
            if (oldest != null) {
                entries.remove(oldest.key);
            }
        }
    }
}
