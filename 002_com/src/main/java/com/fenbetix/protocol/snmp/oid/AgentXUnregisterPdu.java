/*
 * Registration PDU with type code 4 whose encoding always writes a timeout of 0, whatever timeout
 * was stored.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXUnregisterPdu extends AgentXRegistrationPdu
{
	public AgentXUnregisterPdu()
	{
		setType(4);
	}

	public AgentXUnregisterPdu(OidValue subtree, int rangeSubID,
		long upperBound, int priority, int timeout, String context)
	{
		super(subtree, rangeSubID, upperBound, priority, timeout, context);
		setType(4);
	}

	public AgentXUnregisterPdu(OidValue subtree)
	{
		setType(4);
		setSubtree(subtree);
	}

	@Override
	protected byte[] getPayloadBytes()
	{
		// The field itself is reset, so getTimeout returns 0 after any encoding.
		_timeout = 0;
		return super.getPayloadBytes();
	}
}
