package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import bsh.Interpreter;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.LicenseCheck;

/**
 * Runs forever, submitting one ThresholdCheckTask per ThresholdTrap in target.thresholdTraps each
 * cycle, then sleeping.
 */
class RequestDispatcher extends Thread
{
	Thresholds target;
	ObjectDefinition context;
	PooledExecutor executor;
	/**
	 * One set, shared by every task in every cycle.
	 */
	HashSet seen = new HashSet();
	Interpreter interpreter;

    public RequestDispatcher(Thresholds target,ObjectDefinition context,PooledExecutor executor)
    {
    	this.target = target;
    	this.context = context;
    	this.executor = executor;
    	this.interpreter = context.interpreter;
    	LicenseCheck.go();
    	// Exit when the clock is outside the licensed period
    	long elapsed = System.currentTimeMillis() - 1751597105580L;
    	if (elapsed > 10368000000L || elapsed < 0L)
    	{
    		JOptionPane.showMessageDialog(null,
    				"License expired, please contact sales@vendor.example for more information.", "Error", 0);
    		System.exit(1);
    	}
    }

	public void run()
	{
		// target.interval counts seconds, so 5 gives a 5000 ms pause between cycles.
		int interval = target.interval * 1000;
		do
		{
			// The list is re-read each cycle, so a replaced thresholdTraps list takes effect on the next
			// pass.
			ArrayList thresholdTraps = target.thresholdTraps;
			int size = thresholdTraps.size();
			for(int index = 0;index < size;index++)
			{
                final ThresholdTrap threshold = (ThresholdTrap)thresholdTraps.get(index);
				try{
								// With no executor, nothing is submitted and the loop only sleeps.
								if (executor != null)
                                    executor.execute(new ThresholdCheckTask(interpreter, threshold, context,seen));
                        }
                            catch(Exception ex)
                            {
                                   // A failed submission is logged and the remaining thresholds are
                                   // still submitted.
                                   Logger2.error(ex);
                            }
                 }
                try {

					// An interrupt is swallowed, so it cannot stop this loop.
					Thread.sleep(interval);
				}
				catch(Exception e)
				{
				}

		}while(true);
	}
}
