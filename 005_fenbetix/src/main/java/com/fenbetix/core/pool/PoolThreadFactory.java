/*
 * Creates pool threads named with a given prefix and a counter, registers each with ThreadRegistry
 * and applies any positive priority it lists for that name.
 */
package com.fenbetix.core.pool;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {

  private String namePrefix;

  static int threadCount = 0;

  public PoolThreadFactory(String name) {
    this.namePrefix = name;
  }

  public Thread newThread(Runnable r) {
    // The counter is static, so numbering continues across all factories; for example, a second
    // factory's first thread may get a suffix such as 5.
    Thread t = new Thread(r, namePrefix + "-" + (threadCount++));
    ThreadRegistry.addThread(t);
    int priority = ThreadRegistry.getThreadPriority(t.getName());
    if (priority > 0)
      t.setPriority(priority);

    return t;
  }
}
