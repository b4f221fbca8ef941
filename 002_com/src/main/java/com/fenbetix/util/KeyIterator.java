package com.fenbetix.util;

class KeyIterator extends BaseIterator {

    /**
     * Iterates over the keys of the HashMapImpl entries.
     */
    private KeyIterator(HashMapImpl entries) {
        super(entries);
    }

    public Object next() {
        return nextEntry().getKey();
    }

    /**
     * The marker argument is not used. It only makes this constructor distinct from the private
     * one.
     */
    KeyIterator(HashMapImpl store, AccessMarker marker) {
        this(store);
    }
}
