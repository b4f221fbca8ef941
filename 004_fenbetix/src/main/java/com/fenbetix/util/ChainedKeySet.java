/*
 * Exposes a ChainedMap's keys as a live Set whose size, lookup, removal and clearing go straight
 * to the map, so removing a key through this view changes the map itself.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class ChainedKeySet extends AbstractSet {
   private final ChainedMap map;

   private ChainedKeySet(ChainedMap map) {
      this.map = map;
   }

   public Iterator iterator() {
      return this.map.keyIterator();
   }

   public int size() {
      return this.map.count;
   }

   public boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   public boolean remove(Object key) {
      return this.map.removeKey(key) != null;
   }

   public void clear() {
      this.map.clear();
   }

   /**
    * The marker argument is ignored; it only routes to the private constructor.
    */
   ChainedKeySet(ChainedMap map, AccessMarker marker) {
      this(map);
   }
}
