package com.fenbetix.util;

/**
 * Iterator over the keys of a LinkedHashMapImpl, in the map's link order.
 */
class LinkedKeyIterator extends EntryIterator {
    LinkedKeyIterator(LinkedHashMapImpl map, AccessMarker marker) {
        super(map, marker);
    }

    public Object next() {
        // Yields only the key; the entry itself is not handed out.
        return nextEntry().key;
    }
}
