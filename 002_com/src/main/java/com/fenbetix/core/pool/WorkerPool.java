package com.fenbetix.core.pool;

/**
 * Pool of worker threads that run tasks.
 */
public interface WorkerPool {
  /**
   * Contract for the pool that executes Task objects; getActiveThreadCount reports the busy
   * workers.
   */
  public void start();
  public void shutdown();
  public void setMaxThreads(int num);
  public void runIt(Task task);
  public int getActiveThreadCount();
}
