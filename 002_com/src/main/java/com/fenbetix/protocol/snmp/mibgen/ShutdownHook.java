package com.fenbetix.protocol.snmp.mibgen;

/**
 * MibGen shutdown hook
 */
class ShutdownHook extends Thread
{

	/**
	 * Runs at JVM exit, including after System.exit in ExitAction.
	 */
	@Override
	public void run()
	{
		// stop the agent and save the configuration
		MibGenPanel.shutdown();
	}

} // End class ShutdownHook
