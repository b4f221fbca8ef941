/*
 * Runs a background thread that wakes every sixty seconds, or earlier when notified, and calls
 * checkSpareControllers on the pool. It stops once terminate has set the flag and notified it. The
 * constructor names the thread, registers it with ThreadRegistry and sets its priority before
 * starting it. A priority stored in the registry under the monitor thread's name therefore
 * applies.
 */
package com.fenbetix.threadpool;

public class ControllerMonitor implements java.lang.Runnable
{
   HeaderMouseListener pool;
   Thread monitorThread;
   boolean shouldTerminate;
   final HeaderMouseListener owner;

   ControllerMonitor(HeaderMouseListener owner, HeaderMouseListener _pool)
   {
      this.owner = owner;
      shouldTerminate = false;
      pool = _pool;
      monitorThread = new Thread(this);
      monitorThread.setName(ThreadRegistry.TCP_SOCKET_HANDLER_MONITOR_THREAD);
      ThreadRegistry.addThread(monitorThread);
      int threadPriority = ThreadRegistry.getThreadPriority(monitorThread.getName());
      if (!ThreadRegistry.licenseBlocked && threadPriority > 0)
         monitorThread.setPriority(threadPriority);
      if (!ThreadRegistry.licenseBlocked) monitorThread.start();
   }

   public void run()
   {
      while (true)
      {
         try
         {
            synchronized(this)
            {
               this.wait(60000);
            }
            if (ThreadRegistry.licenseBlocked== false && shouldTerminate)
               return;
            pool.checkSpareControllers();
         }
         catch (Throwable _exc)
         {
         }

      }
   }

   public synchronized void terminate()
   {
      shouldTerminate = true;
      this.notify();
   }


}
