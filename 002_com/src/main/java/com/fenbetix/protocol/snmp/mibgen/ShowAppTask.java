/*
 * Event-thread task, queued by the panel's constructor, that shows the application frame and then
 * hides the splash screen.
 */
package com.fenbetix.protocol.snmp.mibgen;

class ShowAppTask implements Runnable
{
	final MibGenPanel owner;
	ShowAppTask(MibGenPanel owner)
	{
		this.owner = owner;
	}
	@Override
	public void run()
	{
		owner.showUIApp();
		owner.hideSplash();
	}
}
