package com.fenbetix.core.pool;

/**
 * Worker thread of a ThreadPool2 that runs the jobs assigned to it
 * and returns itself to the pool afterwards.
 */
public class PoolWorker implements Runnable {

    // pool where that thread will return!
    ThreadPool2 pool;

    // controller's thread
    Thread thread;

    // the job we want to execute
    Task task;

    // is the thread terminated
    boolean terminated;

    // is the job still executing
    boolean taskPending;

    // if true, means need to call initData
    boolean initPending;

    // init data ?
    Object[] initData;

    /**
     * Create the controller, start the thread
     */
    PoolWorker(ThreadPool2 owner, ThreadPool2 pool) {
        this.owner = owner;
        initData = null;
        task = null;
        terminated = false;
        taskPending = false;
        this.pool = pool;
        this.thread = new Thread(this);
        this.thread.setName("fenbetix TCP Socket handler thread_" + (ThreadPool2.threadCounter++));
        ThreadRegistry.addThread(this.thread);
        int priority = ThreadRegistry.getThreadPriority(this.thread.getName());
        if (priority > 0)
            this.thread.setPriority(priority);
        // The thread starts here and waits in run() until runIt or terminate notifies it.
        this.thread.start();
        initPending = true;
        initData = null;
    }

    public void run() {
        while (true) {
            try {
                // Wait for work
                synchronized (this) {
                    // Skips the wait when work or termination was set before this point, so a
                    // notify sent earlier is not lost.
                    if (!taskPending && !terminated) {
                        // If we don't have anything to do;  wait until we do
                        this.wait();
                    }
                }

                // If we're terminated,  then quit running.
                if (terminated)
                    return;
                try {
                    if (initPending) {
                        // Init data is fetched once per assigned job, since runIt sets initPending
                        // every time.
                        initData = task.getInitData();
                        initPending = false;
                    }
                    // do the task's job
                    if (taskPending) {
                        task.runIt(initData);
                    }
                } catch (Throwable ex) {
                    System.out.println("Caught exception executing " +
                            task.toString() +
                            ", terminating thread");
                    System.out.println(ex);

                    // terminate thread because it is in a possibly
                    // wrecked state
                    terminated = true;

                    // Clearing taskPending keeps the finally block from also returning this worker
                    // after notifyThreadEnd has counted it out.
                    taskPending = false;
                    pool.notifyThreadEnd(this);
                } finally {
                    // Normal completion: the worker puts itself back in the pool and becomes idle.
                    if (taskPending) {
                        taskPending = false;
                        pool.returnController(this);
                    }
                }
                if (terminated)
                    return;
            } catch (InterruptedException ex) {
                System.out.println(ex);
            }

        }
    }

    /**
     * Assign the job to the thread/case
     */
    public synchronized void runIt(Task toRun) {
        if (toRun == null) {
            throw new NullPointerException("No Runnable");
        }

        // Fields are set under this worker's lock, which run() holds while it decides whether to
        // wait.
        task = toRun;

        initPending = true;
        taskPending = true;

        // Notify the controller that we have work available
        this.notify();
    }

    public synchronized void terminate() {
        // run() checks this flag only between jobs, so a job in progress is not interrupted.
        terminated = true;
        this.notify();
    }

    public Task getThreadPoolRunnable() {
        return this.task;
    }

    private final ThreadPool2 owner;
}
