package com.fenbetix.util;

class HashMapValueIterator extends BaseIterator {

    /**
     * Reached only through the package constructor that takes the unused marker.
     */
    private HashMapValueIterator(HashMapImpl entries) {
        super(entries);
    }

    /**
     * Iterates over the values of the HashMapImpl entries.
     */
    public Object next() {
        return nextEntry().value;
    }

    /**
     * The marker argument is not used. It only makes this constructor distinct from the private
     * one.
     */
    HashMapValueIterator(HashMapImpl store, AccessMarker marker) {
        this(store);
    }
}
