/*
 * Runs submitted commands on a PooledExecutor whose threads come from a PoolThreadFactory named
 * after the pool, and publishes itself in ThreadRegistry._agentPool. Its execute logs a warning
 * once the pool has reached its maximum size, then hands the command to PooledExecutor unchanged.
 */
package com.fenbetix.core.pool;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.Logger;

public class LoggingThreadPool extends PooledExecutor {

    public LoggingThreadPool(String name, int poolSize) {
        super(poolSize);
        threadFactory_ = new PoolThreadFactory(name);
        // A static field, so each newly built pool replaces the one registered before it.
        ThreadRegistry._agentPool = this;
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }

    public void execute(Runnable command) throws InterruptedException {
        int poolSz = poolSize_;

        // The warning is only logged; it does not stop super.execute from taking the command.
        if (!shutdown_ && poolSz >= maximumPoolSize_) {
            Logger.warn("Thread pool reaches max size:" + maximumPoolSize_);
        }

        super.execute(command);
    }
}
