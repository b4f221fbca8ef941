/*
 * Clean-up-set PDU: only a header, type 11, empty payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class CleanUpSetPdu extends AgentXPdu {

	public CleanUpSetPdu(){
		this.setType(CLEAN_UP_SET_PDU);
		this.setPayloadLength(0);
	}
}
