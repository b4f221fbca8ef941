package com.fenbetix.protocol.snmp.mibgen;

/**
 * Base task holding the panel to act on and a payload. The payload's type is set by each
 * subclass's run.
 */
class DemoTask implements Runnable
{
	protected MibGenPanel swingset;
	protected Object obj;
	final MibGenPanel owner;

	public DemoTask(
		MibGenPanel owner,
		MibGenPanel swingset,
		Object obj)
	{
		this.owner = owner;
		this.swingset = swingset;
		this.obj = obj;
	}
	@Override
	public void run() {}
}
