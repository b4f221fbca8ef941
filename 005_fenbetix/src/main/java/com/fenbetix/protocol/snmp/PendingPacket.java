/*
 * Holds a datagram packet together with the SNMP data type it carries, both set at construction.
 */
package com.fenbetix.protocol.snmp;

import java.net.DatagramPacket;

class PendingPacket
{
	SnmpDataType dataType;
	DatagramPacket packet;
		
	public PendingPacket( SnmpDataType dataType, DatagramPacket packet )
	{
		this.dataType = dataType;
		this.packet = packet;
	}	
}
