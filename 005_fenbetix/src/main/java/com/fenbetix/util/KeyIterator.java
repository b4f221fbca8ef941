/*
 * Iterates over a CustomMap's keys. Each next call takes the following entry from HashIterator's
 * nextEntry and returns that entry's key.
 */
package com.fenbetix.util;

class KeyIterator extends HashIterator
{

    private KeyIterator(CustomMap map)
    {
        super(map, null);
        owner = map;
    }

    public Object next()
    {
        return nextEntry().getKey();
    }

    /**
     * The access argument is ignored. It only gives package code a way to reach the private
     * constructor.
     */
    KeyIterator(CustomMap map, IteratorAccess access)
    {
        this(map);
    }

    final CustomMap owner;
}
