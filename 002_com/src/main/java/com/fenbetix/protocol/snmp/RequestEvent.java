package com.fenbetix.protocol.snmp;

/**
 * An event of the agent about a received request; type 0 is an authentication failure.
 */
class RequestEvent
{
	/**
	 * Zero marks an authentication failure; dispatch only logs the type with the PDU's source
	 * address.
	 */
	final int type;
	final SnmpPdu pdu;

	RequestEvent(int type, SnmpPdu pdu)
	{
		this.type = type;
		this.pdu = pdu;
	}
}
