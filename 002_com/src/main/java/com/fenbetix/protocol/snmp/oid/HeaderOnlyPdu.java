/*
 * Base for PDUs sent as a header with an empty payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class HeaderOnlyPdu extends AgentXPdu {

	public HeaderOnlyPdu(){
		this.setPayloadLength(0);
	}

	@Override
	public byte[] getBytes()
	{
		return encodeHeader();
	}
}
