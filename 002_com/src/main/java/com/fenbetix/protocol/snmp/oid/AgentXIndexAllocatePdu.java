/*
 * Variable-binding PDU that uses type code 14 and clears both inherited index flags on
 * construction.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXIndexAllocatePdu extends AgentXVarBindPdu
{
	public AgentXIndexAllocatePdu()
	{
		_isNewIndex = false;
		_isAnyIndex = false;
		setType(14);
	}
}
