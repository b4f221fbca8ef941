/*
 * PDU with type code 10 that declares a zero-length payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXUndoSetPdu extends AgentXPdu
{
	public AgentXUndoSetPdu()
	{
		setType(10);
		setPayloadLength(0L);
	}
}
