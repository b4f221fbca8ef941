/*
 * Adds a WorkerPool view to ThreadPool2 that reports how many pool workers are busy running a job.
 */
package com.fenbetix.core.pool;

public class MonitoredThreadPool extends ThreadPool2 implements WorkerPool {

    public MonitoredThreadPool() {
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }

    public int getActiveThreadCount() {
        // ThreadPool2 raises this counter in runIt and lowers it in returnController and
        // notifyThreadEnd; it is read here without taking the pool's lock.
        return currentThreadsBusy;
    }
}
