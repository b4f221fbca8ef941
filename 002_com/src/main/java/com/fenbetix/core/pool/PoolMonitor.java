package com.fenbetix.core.pool;

/**
 * Background task that, about once a minute, asks a pool to check its spare controllers.
 */
public class PoolMonitor implements Runnable
{
    final ThreadPool2 owner;
    /**
     * Thread used to initiate invocation of checkSpareControllers().
     */
    Thread monitorThread;
    boolean terminated;

    /**
     * Object that invokes checkSpareControllers() method once a minute.
     *
     * @param o the owning pool.
     * @param controllerPool the pool whose checkSpareControllers() method is invoked.
     */
    PoolMonitor(ThreadPool2 o, ThreadPool2 controllerPool)
    {
        owner = o;
        terminated = false;
        this.controllerPool = controllerPool;
        // The thread runs this object's run() loop; its name must match the registry constant so
        // that priorities set by name apply to it.
        monitorThread = new Thread(this);
        monitorThread.setName(ThreadRegistry.TCP_SOCKET_HANDLER_MONITOR_THREAD);

        // Register thread
        ThreadRegistry.addThread(monitorThread);

        // Get thread priority
        int priority = ThreadRegistry.getThreadPriority(monitorThread.getName());
        // The thread is started only when checks are enabled, so a disabled registry yields a
        // monitor that never runs.
        if(!ThreadRegistry.checksDisabled)
        {
            // A priority of -1 means none is known, so the default is kept.
            if(priority > 0)
                monitorThread.setPriority(priority);

            monitorThread.start();
        }
    }

    /**
     * ThreadPool2 from which method checkSpareControllers() should be invoked.
     */
    ThreadPool2 controllerPool;

    /**
     * Method that is invoked when thread associated with this object runs.
     * Thread runs in infinite loop and each minute checks spare controllers.
     */
    @Override
    public void run()
    {
        boolean checksDisabled = ThreadRegistry.checksDisabled;
        while (true){
            try{
                // Waiting on this object lets terminate() wake the loop at once instead of after
                // the full minute.
                synchronized(this) {
                    wait(60000);
                    // A wakeup without termination still falls through to a spare-controller
                    // check.
                    if (terminated && !checksDisabled) 
                        return;
                }
                // Runs outside the lock, so terminate() is never blocked by a slow check.
                controllerPool.checkSpareControllers();
            }
            catch(Throwable t)
            {}
        }
    }

    /**
     * Stops the monitor thread.
     */
    public synchronized void terminate()
    {
        // The flag is set under the same lock the loop reads it with, so the wakeup cannot be
        // lost.
        terminated = true;
        notify();
    }


}
