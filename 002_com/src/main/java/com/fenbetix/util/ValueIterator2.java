package com.fenbetix.util;

// Referenced classes of package com.fenbetix.util:
//            BaseIterator, MapStore

class ValueIterator2 extends BaseIterator {

    private ValueIterator2(MapStore entries) {
        super(entries);
    }

    /**
     * Iterates over the values of the MapStore entries.
     */
    public Object next() {
        return nextEntry().value;
    }

    /**
     * The marker argument is not used. It only makes this constructor distinct from the private
     * one.
     */
    ValueIterator2(MapStore store, AccessMarker marker) {
        this(store);
    }
}
