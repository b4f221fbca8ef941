package com.fenbetix.util;

/**
 * Iterator over the entries of a HashMapImpl.
 */
class HashMapEntryIterator
        extends BaseIterator {
    /**
     * Walks the given map's entries; next returns each Bucket itself.
     */
    HashMapEntryIterator(HashMapImpl table) {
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
