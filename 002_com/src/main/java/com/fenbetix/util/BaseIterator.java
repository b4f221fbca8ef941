package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base iterator over the entries of a HashMapImpl. It supports remove()
 * and detects concurrent modification of the map.
 */

abstract class BaseIterator implements Iterator {
   Bucket next;                       // the next entry to return
   int modCount;                            // The modCount value that the iterator believes that the backing List should have. If this expectation is violated, the iterator has detected concurrent modification.
   int index;                               // current bucket index
   Bucket lastReturned;               // the entry last returned by nextEntry()
   final HashMapImpl table;                        // the map being iterated

   BaseIterator(HashMapImpl t) {
      table = t;
      // Captures modCount at creation. Only remove() through this iterator updates it again.
      modCount = t.modCount;

      // advance to first entry
      Bucket[] tab = t.table;
      int i = tab.length ;
      Bucket n = null;
      // Buckets are scanned from the highest index down, and index keeps the bucket of next. An
      // empty map leaves next null, so hasNext is false.
      if (t.size != 0) { // advance to first entry
         while (i > 0 && (n = tab[--i]) == null)
            if(Logger2.checkMode!=0)
            {
               break;
            }
      }
      next = n;
      index = i;
   }

   public boolean hasNext() {
      return next != null;
   }

   Bucket nextEntry() {
      if(Logger2.checkMode==0)
      {
         if (table.modCount != modCount)
            throw new ConcurrentModificationException();
      }
      Bucket e = next;
      if(Logger2.checkMode==0)
      {
         if (e == null)
            throw new NoSuchElementException();
      }

      // Stays in the current chain first, then moves down to lower buckets.
      Bucket n = e.next;
      Bucket[] t = table.table;
      int i = index;
      while(n == null && i > 0)
      {
         n = t[--i];
         if(Logger2.checkMode!=0)
         {
            break;
         }
      }
      index = i;
      next = n;
      lastReturned = e;
      return e;
   }

   public void remove() {
      if(Logger2.checkMode==0)
      {
         if (lastReturned == null)
            throw new IllegalStateException();
      }
      if(Logger2.checkMode==0)
      {
         if (table.modCount != modCount)
            throw new ConcurrentModificationException();
      }
      Object hk = lastReturned.key;
      // Cleared so that a second remove() without next() throws IllegalStateException.
      lastReturned = null;
      table.removeEntryForKey(hk);
      // Updated so that this iterator's own removal is not reported as concurrent modification.
      modCount = table.modCount;
   }

}
