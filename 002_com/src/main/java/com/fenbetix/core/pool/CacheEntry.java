/*
 * Holds one TimedCache key and value with the time of their last access, which TimedCache uses to
 * choose what to evict.
 */
package com.fenbetix.core.pool;

class CacheEntry {
	long lastAccess;

	Object key;

	Object value;

	final TimedCache cache;

	public CacheEntry(TimedCache cache, Object key, Object value) {
		this.cache = cache;
		this.key = key;
		this.value = value;
		update();
	}

	public void update() {
		lastAccess = System.currentTimeMillis();
	}
}
