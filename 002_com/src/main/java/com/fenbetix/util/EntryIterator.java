/*
 * Base for iterators over a LinkedHashMapImpl's entries in linked order, following after links
 * from the header's successor until the header comes round again. It is fail-fast: each step
 * compares the map's modCount with a snapshot taken at construction, and remove refreshes that
 * snapshot.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class EntryIterator implements Iterator {

    LinkedEntry next;
    LinkedEntry lastReturned;
    int expectedModCount;
    final LinkedHashMapImpl map;

    private EntryIterator(LinkedHashMapImpl map) {
        this.map = map;
        this.next = LinkedHashMapImpl.getHeader(map).after;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    // the header entry marks the end of the iteration
    public boolean hasNext() {
        return this.next != LinkedHashMapImpl.getHeader(this.map);
    }

    public void remove() {

        if (this.lastReturned == null) {
            throw new IllegalStateException();
        }
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }

        // Removes through the map so that its own bookkeeping runs, then resyncs the snapshot so
        // iteration can continue. A second remove before nextEntry throws IllegalStateException.
        this.map.remove(this.lastReturned.key);
        this.lastReturned = null;
        this.expectedModCount = this.map.modCount;
    }

    LinkedEntry nextEntry() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        LinkedEntry e = this.next;
        if (e == LinkedHashMapImpl.getHeader(this.map)) {
            throw new NoSuchElementException();
        }

        this.lastReturned = e;
        this.next = e.after;
        return e;
    }

    /**
     * Package-visible constructor; the marker argument is not used.
     */
    EntryIterator(LinkedHashMapImpl map, AccessMarker marker) {
        this(map);
    }
}
