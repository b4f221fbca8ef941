package com.fenbetix.util;

// Referenced classes of package com.fenbetix.util:
//            BaseIterator, MapStore

class KeyIterator extends BaseIterator {

    /**
     * Iterates over the keys of the MapStore entries.
     */
    private KeyIterator(MapStore entries) {
        super(entries);
    }

    public Object next() {
        return nextEntry().getKey();
    }

    /**
     * The marker argument is not used. It only makes this constructor distinct from the private
     * one.
     */
    KeyIterator(MapStore store, AccessMarker marker) {
        this(store);
    }
}
