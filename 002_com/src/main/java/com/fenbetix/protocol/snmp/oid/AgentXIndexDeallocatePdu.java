/*
 * Variable-binding PDU whose only own behaviour is setting type code 15.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXIndexDeallocatePdu extends AgentXVarBindPdu
{
	public AgentXIndexDeallocatePdu()
	{
		setType(15);
	}
}
