package com.fenbetix.util;

/**
 * Iterates over the values of a CustomMap; each call to next returns the value of the next entry.
 */
class ValueIterator extends HashIterator
{

    private ValueIterator(CustomMap map)
    {
        super(map, null);
        owner = map;
    }

    public Object next()
    {
        return nextEntry().value;
    }

    /**
     * The access argument is not used; it only lets callers in this package pick this constructor.
     */
    ValueIterator(CustomMap map, IteratorAccess access)
    {
        this(map);
    }

    final CustomMap owner;
}
