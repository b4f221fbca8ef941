/*
 * Header-only PDU of type 17 with an empty payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class RemoveAgentCapsPdu extends HeaderOnlyPdu {

	public RemoveAgentCapsPdu(){
		this.setType(REMOVE_AGENT_CAPS_PDU);
	}
}
