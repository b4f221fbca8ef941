/*
 * Keeps static tables of threads grouped by name and of priorities stored per name, so that a
 * priority can be applied to existing threads and looked up for new ones. It also holds the two
 * pools whose maximum size can be changed by name. Thread factories and the monitor call addThread
 * and then getThreadPriority when they create a thread, while setThreadPriority updates both the
 * live threads and the stored value.
 */
package com.fenbetix.core.threadpool;

import com.fenbetix.core.pool.ThreadPool2;

import java.util.Hashtable;
import java.util.Vector;

public class ThreadRegistry {
   public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";
   public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";
   public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";
   static Hashtable threadsByName = new Hashtable();
   /**
    * Priorities are stored as decimal strings and parsed on lookup.
    */
   static Hashtable priorityByName = new Hashtable();
   public static ThreadPool2 _tcpPool;
   public static AgentThreadPool _agentPool;
   public static int threadCount = 0;

   public static void addThread(Thread t) {
      String tName = t.getName();
      // threads named "<group>_<suffix>" are registered under their group name
      int p = tName.indexOf("_");
      // Since p must be above zero, a leading underscore keeps the whole name: "worker_3" is filed
      // under "worker", but "_x" stays "_x".
      if (p > 0) {
         tName = tName.substring(0, p);
      }

      Vector v = (Vector)threadsByName.get(tName);
      if (v == null) {
         v = new Vector();
         threadsByName.put(tName, v);
      }

      v.add(t);
   }

   public static Vector getThreads(String name) {
      return (Vector)threadsByName.get(name);
   }

   public static void setThreadPriority(String name, int priority) {
      Vector v = getThreads(name);
      if (v != null) {
         int size = v.size();

         for(int idx = 0; idx < size; ++idx) {
            ((Thread)v.get(idx)).setPriority(priority);
         }
      }

      // The value is stored even when no thread has this name yet, so threads registered later
      // receive it through getThreadPriority.
      priorityByName.put(name, "" + priority);
   }

   public static int getThreadPriority(String name) {
      String priority = (String)priorityByName.get(name);
      int iPriority;
      // With no stored value, the current priority of the first registered thread is returned; -1
      // means unknown, and callers then skip setPriority.
      if (priority == null) {
         Vector v = getThreads(name);
         if (v != null && v.size() != 0) {
            iPriority =  ((Thread)v.get(0)).getPriority();
            return iPriority;
         } else {
            return -1;
         }
      } else {
         iPriority = Integer.parseInt(priority);
         return iPriority;
      }
   }

   public static void setMaximumPoolSize(String plName, int maxPoolSize) {
      // This literal equals SNMP_AGENT_HANDLER_THREAD; every other name, including both TCP names,
      // goes to _tcpPool, so the matching pool field must be assigned first.
      if (plName.equals("fenbetix agent builder thread")) {
         _agentPool.setMaximumPoolSize(maxPoolSize);
      } else {
         _tcpPool.setMaxThreads(maxPoolSize);
      }

   }
}
