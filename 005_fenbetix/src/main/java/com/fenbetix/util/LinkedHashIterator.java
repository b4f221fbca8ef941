package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a LinkedHashTable in link order from the header. It fails fast if the table changes
 * outside this iterator.
 */
abstract class LinkedHashIterator implements Iterator
{
   /** The next entry to return. */
   LinkedNode next;
   /** The entry that was last returned. */
   LinkedNode lastReturned;
   /** The modification Count value. */
   int expectedModCount;

   final LinkedHashTable map;

   /** Construct an iterator over the given table.
    @param map the table to iterate over
    */
   LinkedHashIterator(LinkedHashTable map)
   {
      this.map = map;
      next = LinkedHashTable.header(map).after;
      lastReturned = null;
      // Any change to the table after this point makes advance() and remove() throw.
      expectedModCount = map.modCount;
   }

   /** A call to next() is allowed.
    @return true if there is another element to return
    */
   @Override
   public boolean hasNext()
   {
      // The list is circular, so returning to the header means the walk is done.
      return (next != LinkedHashTable.header(map));
   }

   /** Removes the last entry returned. */
   @Override
   public void remove()
   {
      if (lastReturned == null)
      {
         throw new IllegalStateException();
      }
      if (map.modCount != expectedModCount)
      {
         throw new ConcurrentModificationException();
      }

      map.remove(lastReturned.key);
      lastReturned = null;
      // The iterator's own removal changes modCount. Resyncing here lets iteration continue.
      expectedModCount = map.modCount;
   }

   /** Increments to the next node */
   LinkedNode advance()
   {
      if (map.modCount != expectedModCount)
      {
         throw new ConcurrentModificationException();
      }
      if (next == LinkedHashTable.header(map))
      {
         throw new NoSuchElementException();
      }

      lastReturned = next;
      next = next.after;
      return lastReturned;
   }

}
