/*
 * Creates pool threads named "prefix-N", where N comes from a counter shared by all factory
 * instances. Each thread is registered with ThreadRegistry and given any priority recorded for its
 * name.
 */
package com.fenbetix.core.threadpool;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {
    private String namePrefix;
    static int threadCount = 0;

    public NamedThreadFactory(String prefix) {
        namePrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "-" + threadCount++);
        ThreadRegistry.addThread(thread);
        // The priority is looked up by the full name, such as "prefix-0"; a result of 0 or less,
        // including -1 for unknown, leaves the default priority.
        int priority = ThreadRegistry.getThreadPriority(thread.getName());
        if (priority > 0) {
            thread.setPriority(priority);
        }
        return thread;
    }
}
