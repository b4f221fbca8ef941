/*
 * Extends the concurrent library's PooledExecutor into a pool that creates its threads through a
 * named PoolThreadFactory and registers itself in ThreadRegistry, where its maximum size can be
 * changed. The constructor ends the process when its embedded time check fails.
 */
package com.fenbetix.threadpool;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.AppLogger2;

import javax.swing.JOptionPane;

public class AgentThreadPool extends PooledExecutor
{
   public AgentThreadPool(String strThreadGroupName, int nPoolSize)
   {
      super(nPoolSize);
      threadFactory_ =
         new com.fenbetix.core.threadpool.PoolThreadFactory(strThreadGroupName);
      ThreadRegistry._agentPool = this;
      long elapsed = System.currentTimeMillis() - 1758223941152L;
      if ((elapsed > 3888000000L) ||
          (elapsed < 0L))
      {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   public void execute(Runnable command) throws InterruptedException
   {
      // The warning only logs. The task is still handed to super.execute either way.
      if (!ThreadRegistry.licenseBlocked && !shutdown_ &&
          poolSize_ >= maximumPoolSize_)
      {
         AppLogger2.warn("Thread pool reaches max size:" +
                         maximumPoolSize_);
      }
      super.execute(command);
   }
}
