/*
 * Offers a Flags map's keys as a read-through Set whose size and lookup ask the map. Iteration is
 * handed to MapKeysIterator, and mapOf gives package code access to the backing map.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class MapKeySet extends AbstractSet {
   private final Flags map;

   MapKeySet(Flags map) {
      this.map = map;
   }

   public Iterator iterator() {
      return new MapKeysIterator(this);
   }

   public int size() {
      return this.map.size();
   }

   public boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   /**
    * Returns the backing map itself, not a copy.
    */
   static Flags mapOf(MapKeySet keys) {
      return keys.map;
   }
}
