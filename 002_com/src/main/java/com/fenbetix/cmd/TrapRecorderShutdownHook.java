/*
 * Shutdown hook that stops the trap recorder held in SnmpTrapRecorderCmd.recorder, and does
 * nothing while it is null.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.TrapRecorder;

class TrapRecorderShutdownHook
	extends Thread
{
	@Override
	public void run()
	{
		System.out.println("shutting down...");

		TrapRecorder recorder = SnmpTrapRecorderCmd.recorder;
		if (recorder == null)
		{
			return;
		}

		SnmpTrapRecorderCmd.recorder.stop();
	}
}
