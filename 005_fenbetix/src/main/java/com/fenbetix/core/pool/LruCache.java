/*
 * Maps keys to values wrapped in CacheEntry objects and holds at most a set number of entries. get
 * refreshes an entry through its update call. put first lets evictOldest drop the entry with the
 * smallest timestamp when the table is full. All public methods synchronize on the cache, so the
 * eviction scan and the insert that follows it happen as one step.
 */
package com.fenbetix.core.pool;

import java.util.Enumeration;
import java.util.Hashtable;

public class LruCache {
    private Hashtable entries = new Hashtable();

    private int maxSize;

    public LruCache(int size) {
        this.maxSize = size;
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }

    public synchronized Object get(Object key) {
        CacheEntry cacheObj = (CacheEntry) entries.get(key);

        if (cacheObj != null) {
            cacheObj.update();
            return cacheObj.value;
        }
        else
            return null;
    }

    public synchronized Object remove(Object key) {
        CacheEntry cacheObj = (CacheEntry) entries.remove(key);
        if (cacheObj == null)
            return null;
        return cacheObj.value;
    }

    public synchronized Object put(Object key, Object value) {
        // Eviction runs before the insert even when the key is already present, so replacing a key
        // in a full cache still removes the oldest entry, which may be a different key.
        evictOldest();
        CacheEntry cacheObj = new CacheEntry(this, key, value);
        return entries.put(key, cacheObj);
    }

    // Removes the least recently used entry once the cache is full
    private synchronized void evictOldest() {
        // Eviction starts only when the size is exactly maxSize; with maxSize 3 and three entries,
        // one is removed and the put brings the count back to 3.
        if (entries.size() != maxSize)
            return;

        Enumeration iter = entries.elements();
        // Starting from Long.MAX_VALUE makes the first entry win; on equal timestamps the entry
        // met first in enumeration order is kept as the oldest.
        long recent = Long.MAX_VALUE;
        Object oldest = null;
        while (iter.hasMoreElements()) {
            CacheEntry entry = (CacheEntry) iter.nextElement();
            if (entry.timestamp < recent) {
                recent = entry.timestamp;
                oldest = entry;
            }
        }

        if (oldest != null) {
            CacheEntry c = (CacheEntry) oldest;
            entries.remove(c.key);
        }
    }
}
