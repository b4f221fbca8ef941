package com.fenbetix.util;

/**
 * Iterates over the values of a HashMapImpl; each call to next returns the value of the next entry.
 */
class ValueIterator extends BaseIterator
{

    private ValueIterator(HashMapImpl map)
    {
        super(map);
        owner = map;
    }

    public Object next()
    {
        return nextEntry().value;
    }

    /**
     * The access argument is not used; it only lets callers in this package pick this constructor.
     */
    ValueIterator(HashMapImpl map, AccessMarker access)
    {
        this(map);
    }

    final HashMapImpl owner;
}
