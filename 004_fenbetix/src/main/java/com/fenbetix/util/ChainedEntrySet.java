/*
 * Presents a ChainedMap's entries as a live Set view. Iteration, membership, size, removal and
 * clearing all go straight to the backing map, so a removal here changes the map and map changes
 * show up here.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class ChainedEntrySet extends AbstractSet {
   private final ChainedMap map;

   private ChainedEntrySet(ChainedMap map) {
      this.map = map;
   }

   public Iterator iterator() {
      return this.map.entryIterator();
   }

   public boolean contains(Object o) {
      if (!(o instanceof Map.Entry)) {
         return false;
      } else {
         Map.Entry entry = (Map.Entry)o;
         ChainedEntry found = this.map.getEntry(entry.getKey());
         // Membership needs a stored entry under the argument's key, and that stored entry must
         // also equal the argument.
         return found != null && found.equals(entry);
      }
   }

   public boolean remove(Object o) {
      return this.map.removeEntry(o) != null;
   }

   public int size() {
      return this.map.count;
   }

   public void clear() {
      this.map.clear();
   }

   /**
    * The marker argument is ignored; it only routes to the private constructor.
    */
   ChainedEntrySet(ChainedMap map, AccessMarker marker) {
      this(map);
   }
}
