package com.fenbetix.util;

/**
 * Iterator over the entries of a HashMapImpl.
 */
class PropertyIterator
        extends BaseIterator {
    PropertyIterator(HashMapImpl table) {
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
