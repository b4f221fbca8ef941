/*
 * Creates pool threads named prefix-number, registers each one with ThreadRegistry and applies any
 * priority set for that name.
 */
package com.fenbetix.core.pool;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {
    private String prefix;
    /**
     * Static, so one count runs across every factory: a first thread from prefix "a" is a-0, and
     * the next thread from prefix "b" is b-1.
     */
    static int threadCounter=0;
        
    public NamedThreadFactory(String prefix){
    	this.prefix=prefix;
    }
    public Thread newThread(Runnable runnable) {
        Thread retval=new Thread(runnable,prefix+"-"+threadCounter++);
        ThreadRegistry.addThread(retval);
        // applies the configured priority for this thread name, if any
        int priority=ThreadRegistry.getThreadPriority(retval.getName());
        if(priority>0){
        	retval.setPriority(priority);
        }
        return(retval);
    }
}
