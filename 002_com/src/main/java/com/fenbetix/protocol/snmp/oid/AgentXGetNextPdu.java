package com.fenbetix.protocol.snmp.oid;

/**
 * AgentX GetNext request; its body is the search range list from SearchRangeListPdu.
 */
public class AgentXGetNextPdu extends SearchRangeListPdu
{
	public AgentXGetNextPdu()
	{
		// Same search range list as AgentXGetPdu; only the type code differs.
		setType(GET_NEXT_PDU);
	}
}
