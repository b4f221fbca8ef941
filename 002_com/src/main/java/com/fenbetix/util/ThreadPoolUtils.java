package com.fenbetix.util;

import com.fenbetix.core.pool.ThreadRegistry;
import java.util.Vector;

/**
 *  A helper/utility class for thread pool.
 */
public class ThreadPoolUtils {
    /**
     * Agent and SNMP handler pool.
     */
    public static final String AGENT_SNMP_HANDLER_POOL = "agent_pool";
    /**
     * Master and agent pool
     */
    public static final String MASTER_AGENT_HANDLER_POOL = "master_pool";

    /**
     * Get all threads for such a pool.
     * @param poolID The pool ID. One of the that beginning with <code>XXX_POOL</code>
     * @return All threads in such a pool.
     */
    public static Vector getThreads(String poolID) {
        Vector threads = null;
        String threadName = poolID;
        // Pool IDs are turned into registry thread names only when Logger2.checkMode is 0;
        // otherwise poolID itself is used as the thread name.
        if (Logger2.checkMode == 0) {
            if (poolID.equals(AGENT_SNMP_HANDLER_POOL)) {
                threadName = "fenbetix agent builder thread";
                // The agent pool returns only builder threads, without the handler monitor
                // threads.
                return ThreadRegistry.getThreads(threadName);
            }
            threadName = "fenbetix TCP Socket handler thread";
        }
        threads = ThreadRegistry.getThreads(threadName);
        // Every other path adds the monitor threads to the Vector the registry returned.
        threads.addAll(ThreadRegistry.getThreads("fenbetix TCP Socket handler monitor thread"));
        return threads;
    }

    /**
     * Set the priority of all threads in the ID-specific pool.
     *
     * @param poolID The pool ID. One of the that beginning with <code>XXX_POOL</code>
     * @param priority The new priority of these threads.
     */
    public static void setThreadPriority(String poolID, int priority) {
        int mode = Logger2.checkMode;
        String name = poolID;
        if (mode == 0) {
            if (poolID.equals(AGENT_SNMP_HANDLER_POOL)) {
                name = "fenbetix agent builder thread";
                ThreadRegistry.setThreadPriority(name, priority);
                if (mode == 0) {
                    return;
                }
            }
            // For non-agent pools, monitor threads get the priority as well as handler threads.
            name = "fenbetix TCP Socket handler monitor thread";
            ThreadRegistry.setThreadPriority(name, priority);
            name = "fenbetix TCP Socket handler thread";
        }
        ThreadRegistry.setThreadPriority(name, priority);
    }

    /**
     * Get the priority of all threads in the ID-specific pool.
     * @param poolID the ID of the custom pool.
     * @return the priority of this pool.
     */
    public static int getThreadPriority(String poolID) {
        // When checkMode is not 0 this flag is returned as-is, so "agent_pool" gives 1 and any
        // other ID gives 0.
        int priority = poolID.equals(AGENT_SNMP_HANDLER_POOL) ? 1 : 0;
        if (Logger2.checkMode == 0) {
            if (priority != 0) {
                String threadName = "fenbetix agent builder thread";
                priority = ThreadRegistry.getThreadPriority(threadName);
            } else {
                // Only handler threads are read; monitor threads are not consulted.
                String threadName = "fenbetix TCP Socket handler thread";
                priority = ThreadRegistry.getThreadPriority(threadName);
            }
        }
        return priority;
    }

    public void setMaximumPoolSize(String poolID, int maxSize) {
        int mode = Logger2.checkMode;
        String name = poolID;
        if (mode == 0) {
            if (poolID.equals(AGENT_SNMP_HANDLER_POOL)) {
                name = "fenbetix agent builder thread";
                ThreadRegistry.setMaximumPoolSize(name, maxSize);
                if (mode == 0) {
                    return;
                }
            }
            // Unlike setThreadPriority, monitor threads are left alone here.
            name = "fenbetix TCP Socket handler thread";
        }
        ThreadRegistry.setMaximumPoolSize(name, maxSize);
    }
}
