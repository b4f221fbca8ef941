/*
 * Sets type 7, which makes encodeHeader append the non-repeaters and max-repetitions word.
 */
package com.fenbetix.protocol.snmp.oid;

public class GetBulkPdu extends AgentXGetNextPdu {

	public GetBulkPdu(){
		this.setType(GET_BULK_PDU);
	}
}
