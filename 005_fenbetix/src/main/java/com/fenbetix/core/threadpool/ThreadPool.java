/*
 * Sets out lifecycle, sizing and Task submission for a pool that reports its active threads.
 */
package com.fenbetix.core.threadpool;

public interface ThreadPool {
   void start();

   void shutdown();

   void setMaxThreads(int maxThreads);

   void runIt(Task task);

   int getActiveThreadCount();
}
