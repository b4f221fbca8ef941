/*
 * Queued by setStatus so that, on the event thread, the String payload is written into the panel's
 * status field.
 */
package com.fenbetix.protocol.snmp.mibgen;

class SetStatusTask extends DemoTask
{
	final MibGenPanel owner4;
	SetStatusTask(
		MibGenPanel owner,
		MibGenPanel swingset,
		Object payload)
	{
		super(owner, swingset, payload);
		owner4=owner;
	}

	@Override
	public void run()
	{
		MibGenPanel.getStatusField(swingset).setText((String)payload);
	}
}
