package com.fenbetix.util;

class ValueIterator2 extends BaseIterator {

    private ValueIterator2(HashMapImpl entries) {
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
    ValueIterator2(HashMapImpl store, AccessMarker marker) {
        this(store);
    }
}
