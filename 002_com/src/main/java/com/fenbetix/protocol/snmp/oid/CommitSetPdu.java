/*
 * Commit-set PDU: only a header, type 9, empty payload.
 */
package com.fenbetix.protocol.snmp.oid;

public class CommitSetPdu extends AgentXPdu {

	public CommitSetPdu(){
		this.setType(COMMIT_SET_PDU);
		this.setPayloadLength(0);
	}
}
