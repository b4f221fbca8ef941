/*
 * Background thread that wakes once per period and writes one alarm message from the list to every
 * output stream in a._socketSet. It picks the alarm either at random or in sequence, and drops any
 * stream whose write fails. The sequential position is a static counter shared by all instances,
 * so several such threads advance one common sequence rather than one each.
 */
package com.fenbetix.server.a.a;

import com.fenbetix.c.b.m;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Enable simulator to send alarm automatically
 */
class d extends Thread
{
   /**
    * One minute in milliseconds, used as the default period.
    */
   public final static int SLEEP_TIME = 1000*60;

   ArrayList _alarmList;
   int _period = SLEEP_TIME;

   /**
    * Random choice is the default; only the system property random set exactly to "no" selects
    * sequential order.
    */
   public final static boolean IS_RANDOM =
         !"no".equals(System.getProperty("random"));

   /**
    * Starts at -1 so the first getNextIndex call returns 0.
    */
   private static int currentIndex = -1;

   /**
    * @param alarmList the alarms to send
    * @param sleepTimeInSec sleep time in seconds; a negative value means SLEEP_TIME milliseconds.
    */
   public d(ArrayList alarmList, float sleepTimeInSec)
   {
      int z = a.z;
      _alarmList = alarmList;

      // Seconds become milliseconds, e.g. 2.5 gives 2500. A negative input becomes SLEEP_TIME,
      // which is already in milliseconds and so is not scaled again. When a.z is nonzero the
      // period is 0.
      if (z == 0)
      {
         if (sleepTimeInSec < 0)
         {
            sleepTimeInSec = SLEEP_TIME;
         }
         else
         {
            sleepTimeInSec *= 1000;
         }
      }
      else
      {
         sleepTimeInSec = 0;
      }
      // The cast drops any fractional millisecond, e.g. 0.0015 seconds gives 1.5 and then 1.
      _period = (int) sleepTimeInSec;
   }

   /**
    * Synchronized and static so concurrent senders each receive a distinct value of the shared
    * counter.
    */
   private synchronized static int getNextIndex()
   {
      return ++currentIndex;
   }

   public void run()
   {
      // The size is read once. With an empty list, nextInt or the modulo throws, and the outer
      // catch ends that pass without writing anything.
      int size = _alarmList.size();
      Random random = new Random(System.currentTimeMillis());
      // The loop has no exit. Any exception other than a per-stream IOException, including an
      // interrupt during sleep, is caught and ignored, and the next pass starts.
      while (true)
      {
         try
         {
            Thread.sleep(_period);

            // Failing streams are collected and removed only after the iteration, so _socketSet is
            // not modified while it is being iterated.
            ArrayList badSockets = new ArrayList(); // bad sockets, need to remove them
            for (Iterator iter = a._socketSet.iterator(); iter.hasNext();)
            {
               OutputStream out = (OutputStream) iter.next();
               try
               {
                  m msg;
                  int index;
                  if (IS_RANDOM)
                  {
                     index = random.nextInt(size);
                     msg = (m) _alarmList.get(index);
                  }
                  else
                  {
                     // The counter keeps growing and the modulo wraps it onto the list, e.g.
                     // counter 7 with 5 alarms sends index 2.
                     index = getNextIndex() % size;
                     msg = (m) _alarmList.get(index);
                  }

                  // Each alarm is prefixed with CR LF LF and encoded in the platform default
                  // charset.
                  out.write(("\r\n\n"+msg.getRawMsg()).getBytes());
                  out.flush();
               }
               catch (IOException e)
               {
                  badSockets.add(out);
               }
            }
            if (badSockets.size() > 0)
            {
               // Remove bad sockets
               for (Iterator iterator = badSockets.iterator(); iterator.hasNext();)
               {
                  a._socketSet.remove(iterator.next());
               }
            }
         }
         catch (Exception e)
         {
         }
      }
   }
}
