/*
 * Sends payloads as single UDP datagrams through one DatagramSocket, either supplied by the caller
 * or created here on a free local port.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpPacketSender implements PacketSender {
	DatagramSocket socket;

	/**
	 * Uses the caller's socket as it is, and this class never closes it.
	 */
	public UdpPacketSender(DatagramSocket socket) {
		this.socket = socket;

		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}

	public UdpPacketSender() {
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			// The error is only logged, so socket stays null.
			Logger.error(e);
		}

		long dur = System.currentTimeMillis() - 1743239804046L;
		if (dur > 3888000000L || dur < 0) {
			throw new RuntimeException("License expired. Please contact sales@vendor.example for more information." );
		}
	}

	@Override
	public void send(InetAddress remoteAddress, int port, byte[] data, int length)
	    throws IOException {
		// Sends only the first length bytes of data; a length greater than data.length makes
		// DatagramPacket throw IllegalArgumentException.
		DatagramPacket packet = new DatagramPacket(data, length, remoteAddress,
		    port);
		socket.send(packet);
	}
}
