/*
 * Iterator over a LinkedHashMapImpl whose next() hands back entries from the inherited
 * nextEntry().
 */
package com.fenbetix.util;

class LinkedEntryIterator extends EntryIterator {
    final LinkedHashMapImpl outer;
    private LinkedEntryIterator(LinkedHashMapImpl _outer) {
        super(_outer, null);
        outer=_outer;
    }
    
    @Override
    public Object next() {
        return nextEntry();
    };
    /**
     * The tag is ignored; only the map is passed on.
     */
    LinkedEntryIterator(LinkedHashMapImpl _outer, AccessMarker tag) {
        this(_outer);
    }
}
