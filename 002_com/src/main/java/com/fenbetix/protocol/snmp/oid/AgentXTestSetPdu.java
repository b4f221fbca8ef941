/*
 * Variable-binding PDU whose only own behaviour is setting type code 8.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXTestSetPdu extends AgentXVarBindPdu
{
	public AgentXTestSetPdu()
	{
		setType(8);
	}
}
