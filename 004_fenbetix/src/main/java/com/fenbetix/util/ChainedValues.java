/*
 * Exposes a ChainedMap's values as a live collection backed by the map. Removal is not overridden,
 * so AbstractCollection performs it through the iterator from valueIterator.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

class ChainedValues extends AbstractCollection {
   private final ChainedMap map;

   private ChainedValues(ChainedMap map) {
      this.map = map;
   }

   public Iterator iterator() {
      return this.map.valueIterator();
   }

   public int size() {
      return this.map.count;
   }

   public boolean contains(Object value) {
      return this.map.containsValue(value);
   }

   public void clear() {
      this.map.clear();
   }

   /**
    * The marker argument is ignored.
    */
   ChainedValues(ChainedMap map, AccessMarker marker) {
      this(map);
   }
}
