/*
 * Variable-binding PDU whose only own behaviour is setting type code 12.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXNotifyPdu extends AgentXVarBindPdu
{
	public AgentXNotifyPdu()
	{
		setType(12);
	}
}
