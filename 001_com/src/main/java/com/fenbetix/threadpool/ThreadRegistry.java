/*
 * Holds process-wide static state for the thread pools. It groups threads by their name up to the
 * first underscore, stores priorities under the same names, and keeps references to the TCP and
 * agent pools. Threads are added as they are created. Later priority changes then reach every
 * thread in the group, and the stored value is what getThreadPriority returns.
 */
package com.fenbetix.threadpool;

import java.util.Hashtable;
import java.util.Vector;

public class ThreadRegistry
{
   public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";
   public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";
   public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";

   static Hashtable _threads = new Hashtable();
   static Hashtable _priorities = new Hashtable();
   public static HeaderMouseListener _tcpPool;
   public static AgentThreadPool _agentPool;
   public static boolean licenseBlocked = false;

   public static void addThread(Thread thread)
   {
      String nameOnly = getNameWithoutSuffix(thread);
      Vector group = (Vector) _threads.get(nameOnly);
      if(com.fenbetix.threadpool.ThreadRegistry.licenseBlocked== false && group==null)
      {
         group = new Vector();
         _threads.put(nameOnly, group);
      }
      group.add(thread);
   }

   public static Vector getThreads(String nameOnly)
   {
      return (Vector) _threads.get(nameOnly);
   }

   public static void setThreadPriority(String nameOnly, int priority)
   {
      Vector threads = getThreads(nameOnly);
      if(!licenseBlocked && threads != null)
      {
         int n = threads.size();
         for(int i=0; i<n;i++)
         {
            ((Thread)threads.get(i)).setPriority(priority);
         }
      }

      // The priority is stored as a string even when no group exists yet. A thread registered
      // later, such as the monitor thread, can then read it through getThreadPriority.
      _priorities.put(nameOnly, "" + priority);
   }

   public static int getThreadPriority(String nameOnly)
   {
      String strPriority;
      if(com.fenbetix.threadpool.ThreadRegistry.licenseBlocked == true|| (strPriority = (String) _priorities.get(nameOnly))==null)
      {
         // With no stored value, this falls back to the priority of the group's first thread, or
         // -1 when the group is missing or empty. ControllerMonitor applies only values above
         // zero.
         Vector threads = getThreads(nameOnly);
         if(threads == null || threads.size()== 0)
         {
            return -1;
         }
         else
         {
            int prority = ((Thread)threads.get(0)).getPriority();
            return prority;
         }
      }
      else
      {
         return Integer.parseInt(strPriority);
      }
   }

   public static void setMaximumPoolSize(String nameOnly, int size)
   {
      // Any name other than the agent builder thread name resizes the TCP pool.
      if((licenseBlocked || !nameOnly.equals(SNMP_AGENT_HANDLER_THREAD)))
      {
         _tcpPool.setMaxThreads(size);
      }
      else
         if(!licenseBlocked)
         {
            _agentPool.setMaximumPoolSize(size);
         }
   }

   private static String getNameWithoutSuffix(Thread thread)
   {
      String nameOnly = thread.getName();
      // Requiring i > 0 turns "worker_3" into "worker". A name without an underscore, or one that
      // starts with an underscore, stays whole.
      int i = nameOnly.indexOf("_");
      if(i > 0)
      {
         nameOnly = nameOnly.substring(0, i);
      }
      return nameOnly;
   }
}
