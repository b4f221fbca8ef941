package com.fenbetix.util;

class LinkedEntry extends Bucket {
   LinkedEntry before;
   LinkedEntry after;

   LinkedEntry(int hash, Object key, Object value, Bucket next) {
      super(hash, key, value, next);
   }

   // Unlink this from the doubly-linked list
   private void unlink() {
      before.after = after;
      after.before = before;
   }

   // Link this entry just before the given entry
   private void linkAfter(LinkedEntry newEntry) {
      // Inserts this between newEntry.before and newEntry. newEntry.before must be non-null, as in a
      // circular list with a header.
      after = newEntry;
      before = newEntry.before;
      before.after = this;
      after.before = this;
   }

   // If in access order, moves this entry next to the header
   @Override
   void recordAccess(HashMapImpl map) {
      LinkedHashMapImpl m = (LinkedHashMapImpl)map;
      if (LinkedHashMapImpl.isAccessOrder(m)) {
         // Unlink
         m.modCount++;
         // The modCount bump makes open iterators fail after the reorder.
         unlink();

         // Link next to the header (youngest)
         linkAfter(LinkedHashMapImpl.getHeader(m));
      }
   }

   // Removes this node from the linked list.
   @Override
   void recordRemoval(HashMapImpl map) {
      unlink();
   }

   // Assumes both nodes are not null.
   static void addBefore(LinkedEntry first, LinkedEntry second) {
      // Places first just before second.
      first.linkAfter(second);
   }
}
