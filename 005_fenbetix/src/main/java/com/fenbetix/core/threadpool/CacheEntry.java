/*
 * Holds one LruCache value with the time it was last created or read, which LruCache compares to
 * choose the entry to evict.
 */
package com.fenbetix.core.threadpool;

class CacheEntry {
    Object key;
    Object value;
    long lastAccess;
    final LruCache cache;

    public CacheEntry(LruCache cache, Object key, Object value) {
        this.cache = cache;
        this.key = key;
        this.value = value;
        update();
    }

    public void update() {
        this.lastAccess = System.currentTimeMillis();
    }
}
