package com.fenbetix.util;

import java.util.Map;

/**
 * An entry of a HashMapImpl: one node of the chain in a bucket of its table.
 */
class Bucket implements Map.Entry {
	final Object key;
	Object value;
	final int hash;
	/**
	 * The next entry in the same bucket's chain; null ends the chain.
	 */
	Bucket next;

	Bucket(int hash, Object key, Object value, Bucket next) {
		this.hash = hash;
		this.key = key;
		this.value = value;
		this.next = next;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public Object setValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		return oldValue;
	}

	/**
	 * Equal to any Map.Entry with equal key and value, whichever class implements that entry.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Map.Entry))
			return false;
		Map.Entry e = (Map.Entry) o;
		return HashMapImpl.eq(key, e.getKey()) && HashMapImpl.eq(value, e.getValue());
	}

	/**
	 * Key hash XOR value hash, with null counting as 0, as Map.Entry requires.
	 */
	public int hashCode() {
		return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return getKey() + "=" + getValue();
	}

	/** Called when the value of an existing entry is read or replaced. */
	void recordAccess(HashMapImpl map) {
	}

	/** Called when the entry is removed from the map. */
	void recordRemoval(HashMapImpl map) {
	}
}
