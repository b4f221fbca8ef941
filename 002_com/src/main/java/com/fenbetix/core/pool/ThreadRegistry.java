package com.fenbetix.core.pool;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ThreadRegistry is class that is used to register names of threads, and
 * to assign priorities to them.
 */
public class ThreadRegistry
{
    /**
     * Constant of TCP_SOCKET_HANDLER_THREAD.
     */
    public final static String TCP_SOCKET_HANDLER_THREAD =
            "fenbetix TCP Socket handler thread";

    /**
     * Constant of TCP_SOCKET_HANDLER_MONITOR_THREAD.
     */
    public final static String TCP_SOCKET_HANDLER_MONITOR_THREAD =
            "fenbetix TCP Socket handler monitor thread";

    /**
     * Constant of SNMP_AGENT_HANDLER_THREAD.
     */
    public final static String SNMP_AGENT_HANDLER_THREAD =
            "fenbetix agent builder thread";

    /**
     * Maps a base thread name to a Vector of its registered threads.
     */
    static Hashtable threadsByName = new Hashtable();

    /**
     * Maps a thread name to its priority, stored as a decimal string.
     */
    static Hashtable threadPriorities = new Hashtable();

    /**
     * Static pool references that setMaximumPoolSize() routes size changes to.
     */
    public static ThreadPool2 _tcpPool;
    public static LicensedThreadPool _agentPool;
    
    static public boolean checksDisabled = false;

    /**
     * Adds a thread to the group for its base name.
     */
    public static void addThread(Thread t)
    {
        String tName = t.getName();

        // Threads named "<name>_<suffix>" are grouped under <name>
        int ind = tName.indexOf("_");
        // A leading underscore (index 0) does not split, so such names keep their full text as the
        // key.
        if (ind>0)
        {
            tName = tName.substring(0, ind);
        }

        Vector v = (Vector) threadsByName.get(tName);
        if(!ThreadRegistry.checksDisabled && v == null)
        {
            v = new Vector();
            threadsByName.put(tName, v);
        }

        v.add(t);
    }

    /**
     * Returns vector containing threads with the given threadName.
     *
     * @param threadName the name of the thread
     *
     * @return vector containing threads with the given threadName.
     */
    public static Vector getThreads(String threadName)
    {
        return (Vector) threadsByName.get(threadName);
    }

    /**
     * Sets threads priority to the given value.
     *
     * @param threadName the name of the thread
     * @param priority   the new thread priority.
     */
    public static void setThreadPriority(String threadName, int priority)
    {
        boolean dis = ThreadRegistry.checksDisabled;
        Vector threads = getThreads(threadName);

        if(!dis)
        {
            if(threads != null)
            {
                // The size is read once, so threads added during the loop are not updated.
                for(int i = 0, n = threads.size(); !dis && i < n; i++)
                {
                    Thread thd = (Thread) threads.get(i);        // Getting i'th thread of this type

                    thd.setPriority(priority);                   // Setting its priority
                }
            }

            // Stored even when no threads exist yet, so threads created later pick up this
            // priority.
            threadPriorities.put(threadName, "" + priority);  // to be used for threads which will be created in future
        }
    }

    /**
     * Returns priority of the threads specified by the given thread name.
     *
     * @param threadName the name of the threads whose priority is returned.
     *
     * @return the priority of the thread specified by the given thread name.
     */
    public static int getThreadPriority(String threadName)
    {
        boolean dis = ThreadRegistry.checksDisabled;
        
        // Trying to get priority from table
        String priority = (String) threadPriorities.get(threadName);

        if(!dis && priority == null)
        {
            // Finding associated threads
            Vector threads = getThreads(threadName);

            if(!dis && threads == null)
            {
                return -1;
            }

            if(dis || threads.size() == 0)
            {
                return -1;
            }

            // Without a stored value, the first registered thread's priority stands for the whole
            // group.
            return ((Thread) threads.get(0)).getPriority();
        }

        // Returning priority
        return Integer.parseInt(priority);
    }

    /**
     * Sets maximum pool size to handle tasks in it.
     *
     * @param threadName the thread name of the pool.
     * @param maxSize    the maximum thread size in pool.
     */
    public static void setMaximumPoolSize(String threadName, int maxSize)
    {
        boolean dis = ThreadRegistry.checksDisabled;
        
        // Any name other than the agent-builder thread resizes the TCP pool.
        if(dis || !threadName.equals(SNMP_AGENT_HANDLER_THREAD))
        {
            _tcpPool.setMaxThreads(maxSize);
        }
        else
        {
            _agentPool.setMaximumPoolSize(maxSize);
        }
    }

}
