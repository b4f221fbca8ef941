package com.fenbetix.util;

/**
 * Iterator over the values of a LinkedHashMapImpl, in the map's link order.
 */
class LinkedValueIterator extends EntryIterator {
    LinkedValueIterator(LinkedHashMapImpl map, AccessMarker marker) {
        super(map, marker);
    }

    public Object next() {
        // Yields only the value of each entry, in the map's link order.
        return nextEntry().value;
    }
}
