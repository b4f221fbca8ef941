/*
 * Walks an fc map's kc entries in order by following each entry's after link, starting after the
 * entry that fc.b gives for the owner and stopping when that same entry comes round again.
 * Subclasses step with nextNode. Each step and each remove checks the owner's modCount against a
 * saved copy, so a change made outside this iterator ends iteration with
 * ConcurrentModificationException.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Abstract base for iterators over the linked entries of an <code>fc</code> map.
 */
abstract class EntryIterator implements Iterator {
    fc owner;
    kc lastReturned;
    int expectedModCount;
    kc nextEntry;

    private EntryIterator(fc parent) {
        owner = parent;
        nextEntry = fc.b(owner).after;
        lastReturned = null;
        expectedModCount = owner.modCount;
    }

    public boolean hasNext() {
        return nextEntry != fc.b(owner);
    }

    public void remove() {
        if (lastReturned == null) {
            throw new IllegalStateException();
        }
        if (owner.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        owner.remove(lastReturned.key);
        lastReturned = null;
        // Take a new copy after our own removal so that the next step does not treat it as an
        // outside change.
        expectedModCount = owner.modCount;
    }

    kc nextNode() {
        if (owner.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (nextEntry == fc.b(owner)) {
            throw new NoSuchElementException();
        }
        kc e = lastReturned = nextEntry;
        nextEntry = e.after;
        return e;
    }

    // Accessor constructor; the second argument is only a marker.
    EntryIterator(fc parent, qc marker) {
        this(parent);
    }
}
