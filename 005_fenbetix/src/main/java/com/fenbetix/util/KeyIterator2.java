/*
 * Turns a SettingsMap's entry iterator into an iterator over its keys: next returns each entry's
 * key, and remove passes through to the entry iterator, removing the current entry from that map.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class KeyIterator2 implements Iterator
{
    private Iterator entries;

    KeyIterator2(SettingsMap settingsMap)
    {
        entries = (Iterator)settingsMap.map.entrySet().iterator();
    }

    public boolean hasNext()
    {
        return entries.hasNext();
    }

    public Object next()
    {
        return ((Map.Entry)entries.next()).getKey();
    }

    public void remove()
    {
        entries.remove();
    }
}
