/*
 * Maps the two public pool IDs to internal thread-pool names and passes thread lookups, priority
 * changes and size changes on to com.fenbetix.b.b.j. AGENT_SNMP_HANDLER_POOL selects the agent
 * builder threads. Any other ID, master_pool or not, selects the TCP socket handler threads;
 * getThreads and setThreadPriority also cover the socket handler monitor threads.
 */
package com.fenbetix.util;

import java.util.Vector;

public class ThreadPoolUtil {
    public final static String MASTER_AGENT_HANDLER_POOL  = "master_pool";
    public final static String AGENT_SNMP_HANDLER_POOL    = "agent_pool";

    public static Vector getThreads(String threadPoolID) {
        Vector threads;
        String poolID = null;
        // equals is called on the argument, so a null pool ID throws NullPointerException here and
        // in the other methods.
        if (threadPoolID.equals(AGENT_SNMP_HANDLER_POOL))
            poolID = "fenbetix agent builder thread";
        else
            poolID = "fenbetix TCP Socket handler thread";

        threads = com.fenbetix.b.b.j.getThreads(poolID);
        if (poolID.equals("fenbetix TCP Socket handler thread"))
            threads.addAll(com.fenbetix.b.b.j.getThreads("fenbetix TCP Socket handler monitor thread"));
        return threads;
    }

    public static void setThreadPriority(String threadPoolID, int priority) {
        String poolID = null;
        if (threadPoolID.equals(AGENT_SNMP_HANDLER_POOL)) {
            com.fenbetix.b.b.j.setThreadPriority("fenbetix agent builder thread", priority);
            return;
        } else {
            // The monitor threads get the same priority first, and then the handler pool is set
            // below.
            com.fenbetix.b.b.j.setThreadPriority("fenbetix TCP Socket handler monitor thread", priority);
            poolID = "fenbetix TCP Socket handler thread";
        }
        com.fenbetix.b.b.j.setThreadPriority(poolID, priority);
    }

    public static int getThreadPriority(String threadPoolID) {
        String poolID = null;
        if (threadPoolID.equals(AGENT_SNMP_HANDLER_POOL))
            poolID = "fenbetix agent builder thread";
        else
            poolID = "fenbetix TCP Socket handler thread";

        // Only the handler pool's priority is read; the monitor threads are not consulted.
        return com.fenbetix.b.b.j.getThreadPriority(poolID);
    }

    public void setMaximumPoolSize(String threadPoolID,
                                   int max_size) {
        String poolID = null;
        if (threadPoolID.equals(AGENT_SNMP_HANDLER_POOL))
            poolID = "fenbetix agent builder thread";
        else
            poolID = "fenbetix TCP Socket handler thread";

        com.fenbetix.b.b.j.setMaximumPoolSize(poolID, max_size);
    }
}
