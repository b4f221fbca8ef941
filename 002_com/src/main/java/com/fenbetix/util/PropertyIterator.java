package com.fenbetix.util;

/**
 * Iterator over the entries of a MapStore.
 */
class PropertyIterator
        extends BaseIterator {
    PropertyIterator(MapStore table) {
        super(table);
    }

    /**
     * Returns the whole entry from nextEntry.
     */
    @Override
    public Object next() {
         return nextEntry();
    }
}
