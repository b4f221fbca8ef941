package com.fenbetix.util;

import java.util.Iterator;

/**
 * Iterates the keys of a KeySetView's map; remove deletes the entry from the map.
 */
class KeySetIterator implements Iterator {
	private Iterator iterator;

	KeySetIterator(KeySetView view) {
		iterator = view.map.keySet().iterator();
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}

	public void remove() {
		// Delegates to the map's key set iterator, so removing here deletes the map entry.
		iterator.remove();
	}
}
