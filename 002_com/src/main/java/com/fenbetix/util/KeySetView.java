/*
 * Presents a map's keys as a set, answering size and membership from the backing map and
 * delegating iteration to KeySetIterator.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class KeySetView extends AbstractSet {
    final Map map;

    KeySetView(Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator(){return new KeySetIterator(this);}

    @Override
    public int size(){return map.size();}

    /**
     * Lookup goes through containsKey, so changes to the map show here at once.
     */
    @Override
    public boolean contains(Object k){return map.containsKey(k);}
}
