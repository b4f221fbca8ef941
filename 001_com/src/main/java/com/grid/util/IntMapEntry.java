/*
 * Node in an IntMap bucket chain holding one key, its value, the next node and the owning map.
 */
package com.grid.util;

class IntMapEntry
{
    public int key;
    public Object data;
    public IntMapEntry next;
    final IntMap owner;

    IntMapEntry(IntMap owner, int key ,Object data, IntMapEntry next)
    {
        this.owner = owner;		
        this.key = key;
        this.data = data;
        this.next = next;
    }
}
