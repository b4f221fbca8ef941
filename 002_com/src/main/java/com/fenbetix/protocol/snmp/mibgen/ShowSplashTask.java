package com.fenbetix.protocol.snmp.mibgen;

/**
 * Shows the splash screen of the MibGenPanel passed in; run later on the event thread.
 */
class ShowSplashTask implements Runnable
{
	/**
	 * The splash is shown from the event queue, ahead of the tasks queued after it.
	 */
	final MibGenPanel owner;
	ShowSplashTask(MibGenPanel owner)
	{
		this.owner = owner;
	}
	@Override
	public void run()
	{
		owner.showSplashScreen();
	}
}
