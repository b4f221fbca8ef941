/*
 * Shutdown hook that calls stopNow on SnmpWalkRecorderCmd.walker, and does nothing if no agent has
 * been created yet.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.SnmpAgent;

class WalkRecorderShutdownHook
	extends Thread
{
	@Override
	public void run()
	{
		System.out.println("shutting down...");

		SnmpAgent walker = SnmpWalkRecorderCmd.walker;
		if (walker == null)
		{
			return;
		}

		SnmpWalkRecorderCmd.walker.stopNow();
	}
}
