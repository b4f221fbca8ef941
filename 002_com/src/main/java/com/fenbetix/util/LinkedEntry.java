package com.fenbetix.util;

class LinkedEntry extends HashEntry2 {
   LinkedEntry prev;
   LinkedEntry next;

   LinkedEntry(int hash, Object key, Object value, HashEntry2 next) {
      super(hash, key, value, next);
   }

   // Unlink this from the doubly-linked list
   private void unlink() {
      prev.next = next;
      next.prev = prev;
   }

   // Link this entry just before the given entry
   private void linkAfter(LinkedEntry newEntry) {
      // Inserts this between newEntry.prev and newEntry. newEntry.prev must be non-null, as in a
      // circular list with a header.
      next = newEntry;
      prev = newEntry.prev;
      prev.next = this;
      next.prev = this;
   }

   // If in access order, moves this entry next to the header
   @Override
   void moveToFront(MapStore map) {
      EntryCollection m = (EntryCollection)map;
      if (EntryCollection.isAccessOrder(m)) {
         // Unlink
         m.modCount++;
         // The modCount bump makes open iterators fail after the reorder.
         unlink();

         // Link next to the header (youngest)
         linkAfter(EntryCollection.getHeader(m));
      }
   }

   // Removes this node from the linked list.
   @Override
   void remove(MapStore map) {
      unlink();
   }

   // Assumes both nodes are not null.
   static void link(LinkedEntry first, LinkedEntry second) {
      // Places first just before second.
      first.linkAfter(second);
   }
}
