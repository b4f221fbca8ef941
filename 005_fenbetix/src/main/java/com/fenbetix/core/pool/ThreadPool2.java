package com.fenbetix.core.pool;

import java.util.Vector;

/**
 * Simple tread pool, can be used for processing sockets, datagrams, whatever...
 */
public class ThreadPool2 {

    // Default values ...
    public static final int MAX_THREADS = 200;

    public static final int MAX_SPARE_THREADS = 50;

    public static final int MIN_SPARE_THREADS = 4;

    /**
     * Monitor wake-up interval: 60 * 1000 = 60000 ms, so excess spare threads are trimmed about
     * once a minute.
     */
    public static final int WORK_WAIT_TIMEOUT = 60 * 1000;

    // Where the threads are held...
    protected Vector pool;

    // active threads
    protected Vector activeThreads = new Vector();

    // The thread that cleans up the idle controllers.
    protected PoolMonitor monitor;

    protected int maxThreads = MAX_THREADS;

    protected int minSpareThreads; // initialized below

    protected int maxSpareThreads = MAX_SPARE_THREADS;

    protected int currentThreadCount; // initialized below

    protected int currentThreadsBusy; // initialized below

    protected boolean stopThePool; // initialized below

    static int poolCounter = 0;

    /**
     * The pool has no threads until start(); runIt throws IllegalStateException before that.
     */
    public ThreadPool2() {
        minSpareThreads = MIN_SPARE_THREADS;
        currentThreadCount = 0;
        currentThreadsBusy = 0;
        stopThePool = false;
        long current = System.currentTimeMillis();
        // Construction throws once the clock is more than 5184000000 ms past the fixed instant, or
        // reads earlier than it.
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }

    // -------------------- Configuration attributes --------------------

    /**
     * Starts the pool with the default limits.
     */
    public synchronized void start() {
        // start() resets every limit to the defaults, so values given to the setters before start
        // are overwritten.
        stopThePool = false;
        currentThreadCount = 0;
        currentThreadsBusy = 0;
        maxThreads = MAX_THREADS;
        maxSpareThreads = MAX_SPARE_THREADS;
        minSpareThreads = MIN_SPARE_THREADS;

        // Limits must be clamped before openThreads so the initial thread count uses the adjusted
        // minSpareThreads.
        adjustLimits();
        // Start initial set of threads
        openThreads(minSpareThreads);

        // Start the cleanup thread to get rid of excess controllers
        monitor = new PoolMonitor (this, this);
        ThreadRegistry._tcpPool = this;
    }

    /**
     * Set the maximum number of concurrent threads.
     *
     * @param workers occasionally referred to as the
     * <b>MaxThreads</b> setting
     */
    public void setMaxThreads(int workers) {
        // Setters do not validate; adjustLimits only runs inside start().
        maxThreads = workers;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    /**
     * The number of threads that are initially created on startup, not
     * the total number of active threads.  The current number of active
     * threads is a transient, constantly-changing value that optimally falls
     * somewhere between this <b>minSpareThreads</b> value and the
     * <b>maxThreads</b> value,
     *
     * @param workers occasionally referred to as the
     * <b>minSpareThreads</b> setting
     */
    public void setMinSpareThreads(int workers) {
        minSpareThreads = workers;
    }

    public int getMinSpareThreads() {
        return minSpareThreads;
    }

    /**
     * When the number of spare threads represented by <b>maxSpareThreads</b>
     * is exceeded, the monitor thread terminates the excess idle threads.
     *
     * @param workers occasionally referred to as the
     * <b>maxSpareThreads</b> setting
     */
    public void setMaxSpareThreads(int workers) {
        maxSpareThreads = workers;
    }

    public int getMaxSpareThreads()  {
        return maxSpareThreads;
    }

    /**
     * Run new job either by creating a new thread or reusing one from the pool.
     */
    public void runIt(Task runnable) {
        if (null == runnable)
            throw new NullPointerException();
        // Rejects jobs before start() and after shutdown(), both of which leave currentThreadCount
        // at 0.
        if ((0 == currentThreadCount) || stopThePool)
            throw new IllegalStateException();
        PoolWorker controller = null;
        synchronized(this) {
            if (currentThreadsBusy != currentThreadCount) {
                // Allocate a new Runnable from the stack
            } else if (currentThreadCount < maxThreads) {
                // Allocate new Runnable and increase the count of
                // busy threads
                openThreads(currentThreadCount +
                        minSpareThreads);
            } else {
                // Obtain a Runnable from the stack.  Wait indefinitely to
                // get one if there are none idle.
                while (true) {
                    // Woken by returnController or notifyThreadEnd; an interrupt is printed and
                    // the wait repeats.
                    if (currentThreadsBusy != currentThreadCount)
                        break;
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        System.out.println(e);
                    }
                    // shutdown() wakes all waiters; they must fail here rather than read from a
                    // pool vector that is now null.
                    if ((0 == currentThreadCount) || stopThePool)
                        throw new IllegalStateException();
                }
            }

            // Workers are taken from the end of the vector, so the most recently returned worker
            // is reused first.
            controller =
                    (PoolWorker) pool.lastElement();
            pool.removeElement(controller);
            // The busy count rises under the lock, so the next caller already sees this worker as
            // taken.
            currentThreadsBusy++;

            // The job is assigned to the thread outside of the synchronized block
        }

        // register the job with controller
        controller.runIt(runnable);
        // Vector methods lock on the vector itself, so this add is atomic even outside the pool
        // lock.
        activeThreads.add(controller);
    }

    /**
     * Stops the pool, and requests for the threads to stop too.
     */
    public synchronized void shutdown() {
        // Repeated calls do nothing.
        if (stopThePool)
            return;
        stopThePool = true;

        // Stop the pool cleanup thread
        monitor.terminate();
        monitor = null;

        // Shutdown idle threads
        for (int i = 0; i < (currentThreadCount - currentThreadsBusy); i++) {
            try {
                ((PoolWorker) pool.elementAt(i)).terminate();
            } catch (Throwable ex) {
                System.out.println("Ignored exception while shutting down thread pool"); 
                System.out.println(ex);
            }
        }

        // Zero counts make runIt and returnController treat the pool as stopped.
        currentThreadCount = 0;
        currentThreadsBusy = 0;
        pool = null;

        // Wake up anyone asleep
        notifyAll();
    }

    /**
     * Called by PoolMonitor.  Checks to see how many spare Workers are in the thread pool.
     * If there are more idle Workers than maxSpareThreads, the excess ones are
     * terminated.  This method must be synchronized on the pool object.
     */
    protected synchronized void checkSpareControllers() {
        // Required for pool shutdown
        if (stopThePool) {
            return;
        }

        // Example: 60 threads, 5 busy, maxSpareThreads 50 gives 55 idle, so diff is 5 and five
        // workers are terminated.
        if (currentThreadCount - currentThreadsBusy > maxSpareThreads) {
            // The idle threads are beyond the limit
            int diff = currentThreadCount - currentThreadsBusy -
                    maxSpareThreads;

            // Throw away the top 'diff' number of idle threads
            for (int i = 0; i < diff; i++) {
                // Idle workers are removed from the front, the opposite end from runIt, so the
                // most recently used ones stay.
                PoolWorker closeController =
                        (PoolWorker) pool.firstElement();
                pool.removeElement(closeController);
                closeController.terminate();
                currentThreadCount--;
            }
        }
    }

    /**
     * Called by PoolWorker to put itself back into the controller pool.
     */
    protected synchronized void returnController(PoolWorker controller) {
        // After shutdown the returning worker is stopped instead of re-pooled.
        if ((0 == currentThreadCount) || stopThePool) {
            controller.terminate();
            return;
        }
        currentThreadsBusy--;
        pool.addElement(controller);
        activeThreads.remove(controller);
        // Wakes one runIt caller waiting for an idle worker.
        notify();
    }

    /**
     * Recovery when controller dies
     */
    protected synchronized void notifyThreadEnd(PoolWorker controller) {
        // A worker that failed during a job was busy and not in the idle vector, so only the
        // counts change.
        currentThreadsBusy--;
        currentThreadCount--;
        notify();
    }


    /**
     * Determines if set values for min / max spare & max threads are reasonable.
     * If not, they are reset to Defaults.
     */
    protected void adjustLimits() {
        // Afterwards 1 <= minSpareThreads <= maxSpareThreads <= maxThreads. Example: maxThreads 10
        // with both spare limits 0 gives maxSpareThreads 5 and minSpareThreads 2.
        if (maxThreads <= 0)
            maxThreads = MAX_THREADS;

        if (maxSpareThreads >= maxThreads)
            maxSpareThreads = maxThreads;

        if (maxSpareThreads <= 0) {
            if (1 == maxThreads)
                maxSpareThreads = 1;
            else
                maxSpareThreads = maxThreads / 2;
        }

        if (minSpareThreads > maxSpareThreads)
            minSpareThreads = maxSpareThreads;

        if (minSpareThreads <= 0) {
            if (1 == maxSpareThreads)
                minSpareThreads = 1;
            else
                minSpareThreads = maxSpareThreads / 2;
        }
    }

    /**
     * Fill up the pool  to "to" number of threads.
     * For the first time, it allocates a vector of size to, otherwise the vector grows as needed.
     */
    protected void openThreads(int to) {
        // The argument is a target total, not an increment, and is capped at maxThreads.
        if (to > maxThreads) {
            to = maxThreads;
        }

        // A zero count means first start or after shutdown, when pool is null, so a fresh vector
        // is made.
        if (0 == currentThreadCount) {
            pool = new Vector(to);
        }
        for (int i = currentThreadCount; i < to; i++) {
            // Each PoolWorker starts its own thread in its constructor.
            pool.addElement(new PoolWorker(this, this));
        }
        // The new workers are all idle, so only the total changes and the busy count stays the
        // same.
        currentThreadCount = to;
    }

    /**
     * Shared counter for PoolWorker thread names across all pools.
     */
    static int threadCounter = 0;
}
