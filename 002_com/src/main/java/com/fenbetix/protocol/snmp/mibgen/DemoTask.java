/*
 * Base Runnable that holds a panel and a payload for its subclasses; its own run does nothing.
 */
package com.fenbetix.protocol.snmp.mibgen;

class DemoTask implements Runnable
{
	protected MibGenPanel swingset;
	protected Object payload;
	final MibGenPanel owner;

	public DemoTask(
		MibGenPanel owner,
		MibGenPanel swingset,
		Object payload)
	{
		this.owner = owner;
		this.swingset = swingset;
		this.payload = payload;
	}
	@Override
	public void run() {}
}
