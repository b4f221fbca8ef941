/*
 * Singly linked bucket node holding an int key, its value and the next node in its chain.
 */
package com.app.cache;

class HashEntry {
	public int key;
	public Object data;
	public HashEntry next;
	final IntHashMap owner;

	HashEntry(IntHashMap owner, int key, Object data, HashEntry next) {
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}
