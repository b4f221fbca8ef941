package com.fenbetix.util;

/**
 * Iterator whose next() hands out the collection's entries themselves.
 */
class EntryIterator2 extends EntryIterator {
    final LinkedHashMapImpl outer;
    private EntryIterator2(LinkedHashMapImpl _outer) {
        super(_outer, null);
        outer=_outer;
    }
    
    @Override
    public Object next() {
        return nextEntry();
    };
    /**
     * The tag is accepted but not used.
     */
    EntryIterator2(LinkedHashMapImpl _outer, AccessMarker tag) {
        this(_outer);
    }
}
