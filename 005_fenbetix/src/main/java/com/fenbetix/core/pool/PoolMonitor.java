/*
 * Starts its own registered thread on construction and keeps calling checkSpareControllers on the
 * given pool to trim idle workers. terminate sets a flag and wakes the thread, which then exits
 * instead of making another check.
 */
package com.fenbetix.core.pool;

/**
 * Thread that periodically asks the pool to terminate
 * idle threads beyond the spare thread limit.
 */
public class PoolMonitor implements Runnable {
    ThreadPool2 pool;

    Thread thread;

    boolean terminated;

    PoolMonitor(ThreadPool2 owner, ThreadPool2 pool) {
        this.owner = owner;
        terminated = false;
        this.pool = pool;
        thread = new Thread(this);
        thread.setName("fenbetix TCP Socket handler monitor thread");
        ThreadRegistry.addThread(this.thread);
        int priority = ThreadRegistry.getThreadPriority(this.thread.getName());
        // A priority from the registry is applied only when it is positive; otherwise the thread
        // keeps its default.
        if (priority > 0)
            this.thread.setPriority(priority);
        thread.start();
    }

    public void run() {
        while (true) {
            try {
                synchronized (this) {
                    // The timed wait makes the check run about once every WORK_WAIT_TIMEOUT (60
                    // seconds), unless terminate wakes the thread sooner.
                    this.wait(ThreadPool2.WORK_WAIT_TIMEOUT);
                }

                // Checked right after waking, so a terminate call never triggers one more
                // spare-thread check.
                if (terminated)
                    return;
                pool.checkSpareControllers();
            } catch (Throwable t) {
                // Catching Throwable keeps the loop alive after a failed check.
                System.out.println(t);
            }
        }
    }

    public synchronized void terminate() {
        terminated = true;
        this.notify();
    }

    private final ThreadPool2 owner;
}
