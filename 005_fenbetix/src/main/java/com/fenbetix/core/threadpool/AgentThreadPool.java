/*
 * Runs tasks on a PooledExecutor whose threads are named from a prefix and registered with
 * ThreadRegistry. It publishes itself in ThreadRegistry so its maximum size can be changed by
 * name. Construction throws when the current time is outside a fixed window, and execute logs a
 * warning when a task arrives while the pool is at its maximum size.
 */
package com.fenbetix.core.threadpool;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.Logger;

public class AgentThreadPool extends PooledExecutor {
   public AgentThreadPool(String threadNamePrefix, int maxThreads) {
      super(maxThreads);
      this.threadFactory_ = new NamedThreadFactory(threadNamePrefix);
      // Registering here is what lets ThreadRegistry.setMaximumPoolSize reach this pool; each new
      // instance replaces the previous one.
      ThreadRegistry._agentPool = this;
      long installDate = 1743239804046L;
      long expireDate = installDate + 3888000000L;
      long now = System.currentTimeMillis();
      // Throws unless the current time lies between installDate and expireDate.
      if (now > expireDate || now < installDate)
         throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }

   @Override
   public void execute(Runnable command) throws InterruptedException {
      int currentSize = this.poolSize_;
      // This only logs; the command is still passed unchanged to super.execute.
      if (!this.shutdown_ && currentSize >= this.maximumPoolSize_) {
         Logger.warn("Thread pool reaches max size:" + this.maximumPoolSize_);
      }

      super.execute(command);
   }
}
