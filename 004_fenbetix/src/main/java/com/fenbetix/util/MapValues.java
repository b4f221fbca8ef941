/*
 * Offers a Flags map's values as a read-through collection whose size and membership ask the map.
 * Iteration is handed to MapValuesIterator, and mapOf gives package code the backing map.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

class MapValues extends AbstractCollection {
   private final Flags map;

   MapValues(Flags map) {
      this.map = map;
   }

   public Iterator iterator() {
      return new MapValuesIterator(this);
   }

   public int size() {
      return this.map.size();
   }

   public boolean contains(Object value) {
      return this.map.containsValue(value);
   }

   static Flags mapOf(MapValues values) {
      return values.map;
   }
}
