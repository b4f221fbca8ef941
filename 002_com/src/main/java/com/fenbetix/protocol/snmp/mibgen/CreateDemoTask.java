/*
 * Queued by addDemo to build a DemoAction later on the event thread; the payload must be a Demo.
 */
package com.fenbetix.protocol.snmp.mibgen;

class CreateDemoTask extends DemoTask
{
	final MibGenPanel owner3;
	CreateDemoTask(
		MibGenPanel owner,
		MibGenPanel swingset,
		Object payload)
	{
		super(owner, swingset, payload);
		owner3=owner;
	}
	@Override
	public void run()
	{
		new DemoAction(owner3, swingset, (Demo)payload);
	}
}
