/*
 * A ThreadPool2 that can also be used as a WorkerPool. Its constructor throws when the current
 * time is outside a fixed window, and it reports its busy threads as the active thread count.
 */
package com.fenbetix.core.threadpool;

import com.fenbetix.core.pool.ThreadPool2;
import com.fenbetix.core.pool.WorkerPool;

public class DefaultThreadPool extends ThreadPool2 implements WorkerPool {
    public DefaultThreadPool() {
        long installDate = 1743239804046L;
        long expireDate = installDate + 3888000000L;
        long now = System.currentTimeMillis();
        // Throws unless the current time lies between installDate and expireDate.
        if (now > expireDate || now < installDate)
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    @Override
    public int getActiveThreadCount() {
        return currentThreadsBusy;
    }
}
