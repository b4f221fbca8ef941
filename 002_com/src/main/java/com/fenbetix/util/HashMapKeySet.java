package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live key view of a HashMapImpl: remove and clear write through to the map, and add is unsupported.
 */
class HashMapKeySet extends AbstractSet {
    final HashMapImpl map;

    /**
     * Private; the package builds the set through the constructor that takes the marker.
     */
    private HashMapKeySet(HashMapImpl map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return this.map.keyIterator();
    }

    @Override
    public int size() {
        // Reads the map's count directly, so size follows later map changes.
        return this.map.size;
    }

    @Override
    public boolean contains(Object k) {
        return this.map.containsKey(k);
    }

    @Override
    public boolean remove(Object k) {
        // Removes through the map, so modCount rises and open iterators fail fast.
        return this.map.removeEntryForKey(k) != null;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    /* synthetic */ HashMapKeySet(HashMapImpl map, AccessMarker marker) {
        this(map);
    }
}
