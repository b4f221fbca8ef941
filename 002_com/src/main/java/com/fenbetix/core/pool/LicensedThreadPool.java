package com.fenbetix.core.pool;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

/**
 * Thread pool that names its workers and warns when it reaches its maximum size.
 */
public class LicensedThreadPool extends PooledExecutor {
	/**
	 * Creates a pool whose threads are named after the given prefix.
	 * @param prefix the prefix of the worker thread names
	 * @param maximumPoolSize the max # worker threads allowed
	 **/
	public LicensedThreadPool(String prefix,int maximumPoolSize) {
		super(maximumPoolSize);
		// Replaces the parent's factory so every worker is named and registered.
		this.threadFactory_=new NamedThreadFactory(prefix);
		ThreadRegistry._agentPool = this;
		LicenseCheck.go();
    long _expiryDate = 1751597105580L;
    
    long bD = System.currentTimeMillis() - _expiryDate;
    
    // exits when the current time lies outside the 120-day license window
    if (bD > 120 * 24 * 60 * 60 * 1000L || bD < 0) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
	}
    
  @Override
  public void execute(Runnable r) throws InterruptedException {
      int size = poolSize_;
      // Only warns; the task is still handed to the parent, which decides whether to queue or
      // block.
      if(!ThreadRegistry.checksDisabled && !shutdown_ && size>=maximumPoolSize_){
          Logger2.warn("Thread pool reaches max size:"+maximumPoolSize_);
      }
      super.execute(r);
  }

}
