/*
 * Declares one send operation taking packet bytes, a length, a remote address and a port.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

public interface PacketSender 
{

	void send(InetAddress remoteAddress, int port,
			byte[] packet, int packetLength) throws IOException;

};
