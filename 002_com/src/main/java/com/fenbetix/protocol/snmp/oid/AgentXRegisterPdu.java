/*
 * Registration PDU that sets type code 3, either on an empty PDU or after the parent constructor
 * has filled every field.
 */
package com.fenbetix.protocol.snmp.oid;

public class AgentXRegisterPdu extends AgentXRegistrationPdu
{
	public AgentXRegisterPdu()
	{
		setType(3);
	}

	public AgentXRegisterPdu(OidValue subtree, int rangeSubID,
		long upperBound, int priority, int timeout, String context)
	{
		super(subtree, rangeSubID, upperBound, priority, timeout, context);
		setType(3);
	}
}
