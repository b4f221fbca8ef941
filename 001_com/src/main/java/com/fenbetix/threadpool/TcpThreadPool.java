/*
 * Adds the ThreadPool interface to HeaderMouseListener, reporting the busy count from the
 * inherited currentThreadsBusy field. Construction exits the process when the embedded time check
 * fails.
 */
package com.fenbetix.threadpool;

import javax.swing.JOptionPane;

public class TcpThreadPool extends HeaderMouseListener implements com.fenbetix.threadpool.ThreadPool
{
   public TcpThreadPool()
   {
      super();
      long elapsed = System.currentTimeMillis() - 1758223941152L;
      if (elapsed > 3888000000L || elapsed < 0L)
      {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Get the number of busy threads
    */
   public int getActiveThreadCount()
   {
      return this.currentThreadsBusy;
   }
}
