/*
 * Variable-binding PDU whose only own behaviour is setting type code 16.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXAddAgentCapsPdu extends AgentXVarBindPdu
{
	public AgentXAddAgentCapsPdu()
	{
		setType(16);
	}
}
