/*
 * One link in a singly chained bucket keyed by a long. next leads to the following node in the
 * same bucket, and owner holds the object passed at construction, which nothing here reads.
 */
package com.fenbetix.util;

import java.io.Serializable;

class HashNode implements Serializable {
	public long key;
	public Object data;
	public HashNode next;
	private final Object owner;

	HashNode(Object owner, long key, Object data, HashNode next) {
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}
