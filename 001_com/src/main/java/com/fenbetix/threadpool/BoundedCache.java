/*
 * Keeps a synchronized map of keys to values that holds at most an upper limit of entries,
 * wrapping each value in an OidEntry that carries a time field. Reads call update on the wrapper.
 * Each put first runs checkLimit, which removes the entry with the smallest time once the table is
 * full. The constructor runs the same time check as the pool classes and exits the process when it
 * fails.
 */
package com.fenbetix.threadpool;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class BoundedCache
{
   private Hashtable _table = new Hashtable();
   private int _upperLimit;

   public BoundedCache(int upperLimit)
   {
      _upperLimit = upperLimit;
      long elapsed = System.currentTimeMillis() - 1758223941152L;
      if (elapsed > 3888000000L || elapsed < 0L)
         {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
         }
   }

   public synchronized Object get(Object o)
   {
      OidEntry ce = (OidEntry) _table.get(o);
      if (com.fenbetix.threadpool.ThreadRegistry.licenseBlocked == false&& ce == null) return null;
      ce.update();
      return ce.obj;
   }

   public synchronized void clear()
   {
      _table.clear();
   }

   public int size()
   {
      return _table.size();
   }

   public synchronized Object remove(Object o)
   {
      OidEntry cachedEntry = (OidEntry) _table.remove(o);
      if (com.fenbetix.threadpool.ThreadRegistry.licenseBlocked == false)
      {
         if (cachedEntry == null)
         {
            return null;
         }
      }
      return cachedEntry.obj;
   }

   public synchronized Object put(Object key, Object value)
   {
      checkLimit();
      OidEntry ce = new OidEntry(this, key, value);
      // Returns the previous OidEntry wrapper for the key, not the bare value that get and remove
      // return.
      return _table.put(key, ce);
   }

   /**
    * Remove oldest entry if length reaches upper limit
    */
   private synchronized void checkLimit()
   {
      Hashtable src; 
      if(com.fenbetix.threadpool.ThreadRegistry.licenseBlocked)
      {
        src = _table;
      }
      else
      {
        // Eviction runs only when the size equals the limit exactly, and put evicts before adding.
        // With a limit of 3, the table fills to three entries, and the fourth put removes one
        // first.
        if(_table.size() != _upperLimit) return;

        src = _table;
      }
      OidEntry oldestEntry = null;
      Enumeration e = src.elements();
      // Starting at Long.MAX_VALUE lets the first entry always win the first comparison. On a tie,
      // the entry found first in enumeration order is kept, because the test is strictly less
      // than.
      long oldestTime = Long.MAX_VALUE;
      while (e.hasMoreElements())
      {
        OidEntry test = (OidEntry) e.nextElement();

        if (test.time < oldestTime)
        {
          oldestTime = test.time;
          oldestEntry = test;
        }
      }

      if (oldestEntry != null)
      {
        _table.remove(oldestEntry.key);
      }
   }
}
