package com.fenbetix.protocol.snmp.oid;

/** AgentX Get PDU*/
public class AgentXGetPdu extends SearchRangeListPdu
{
	public AgentXGetPdu()
	{
		// Encoding comes entirely from SearchRangeListPdu; only the type code differs.
		setType(5);
	}
}
