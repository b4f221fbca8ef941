/*
 * Runs a background thread that wakes every 60 seconds, or earlier when notified, and asks the
 * pool to check its spare controllers until terminate is called. The thread starts in the
 * constructor, so monitoring begins as soon as the object exists.
 */
package com.fenbetix.core.threadpool;

public class IdleThreadMonitor implements Runnable {
   AbstractThreadPool pool;
   Thread monitorThread;
   boolean terminated;
   final AbstractThreadPool owner;

   IdleThreadMonitor(AbstractThreadPool owner, AbstractThreadPool pool) {
      this.owner = owner;
      this.terminated = false;
      this.pool = pool;
      this.monitorThread = new Thread(this);
      this.monitorThread.setName("fenbetix TCP Socket handler monitor thread");
      ThreadRegistry.addThread(this.monitorThread);
      // The thread is registered under its monitor name first, so any priority stored for that
      // name is found and applied before start.
      int priority = ThreadRegistry.getThreadPriority(this.monitorThread.getName());
      if (priority > 0) {
         this.monitorThread.setPriority(priority);
      }

      this.monitorThread.start();
   }

   public void run() {
      while (true) {
         try {
            synchronized(this) {
               // The wait happens under this object's lock so that terminate's notify can end it
               // early.
               this.wait(60000L);
            }

            // If terminate is called while checkSpareControllers is running, its notify wakes no
            // one, so the flag is only seen after the next wait of up to 60 seconds.
            if (this.terminated) {
               return;
            }

            this.pool.checkSpareControllers();
         } catch (Throwable ignored) {
            // keep monitoring despite errors
         }
      }
   }

   public synchronized void terminate() {
      // The flag and the notify are both set under the lock, so the woken thread always sees
      // terminated as true.
      this.terminated = true;
      this.notify();
   }
}
