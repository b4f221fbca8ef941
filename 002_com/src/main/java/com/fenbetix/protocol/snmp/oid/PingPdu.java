/*
 * Ping PDU: a header-only PDU of type 13.
 */
package com.fenbetix.protocol.snmp.oid;

public class PingPdu extends HeaderOnlyPdu {

	public PingPdu(){
		this.setType(PING_PDU);
	}
}
