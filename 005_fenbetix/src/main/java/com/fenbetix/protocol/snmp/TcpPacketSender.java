/*
 * Sends each payload over its own TCP connection: every send call opens a connection, sends the
 * bytes, then closes it.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.network.TcpTransportLayer;
import com.fenbetix.core.network.TransportData;

import java.io.IOException;
import java.net.InetAddress;

public class TcpPacketSender implements PacketSender {
	TcpTransportLayer transport;

	public TcpPacketSender() {
		transport = new TcpTransportLayer();

		// Throws when the clock is earlier than this fixed epoch-millisecond start or more than
		// 3888000000 ms past it.
		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}

	@Override
	public void send(InetAddress remoteAddress, int port, byte[] data, int length)
	    throws IOException {
		// Connects by the host name taken from the address, with 10000 as the last open argument.
		transport.open(remoteAddress.getHostName(), port, null, 0, 10000);
		transport.send(new TransportData(data, length));
		close();
	}

	public void close() {
		transport.close();
	}
}
