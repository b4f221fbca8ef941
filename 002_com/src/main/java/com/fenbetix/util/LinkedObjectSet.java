package com.fenbetix.util;

/**
 * An ObjectHashSet that iterates in insertion order, backed by a LinkedHashMapImpl.
 */
public class LinkedObjectSet extends ObjectHashSet {

	public LinkedObjectSet() {
		// The same capacity 16 and load factor 0.75 as HashMapImpl's defaults.
		super(16, .75f, true);
	}
}
