/*
 * Sends SNMP datagrams over a UDP socket, either one supplied by the caller, such as a session's
 * socket, or a new one bound to any free local port. Both constructors finish with the same
 * time-window check. When the current time falls outside the window, that check shows an error
 * dialog and exits the JVM.
 */
package com.fenbetix.snmp.pdu;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger2;

public class UdpPacketSender implements SnmpSession
{
	DatagramSocket _socket;

	public UdpPacketSender(DatagramSocket socket)
	{
		_socket = socket;
		
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// only usable for 45 days from a fixed start time
		if (elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,
						"License expired. Please contact sales@vendor.example for more information.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public UdpPacketSender()
	{
		try
		{
			_socket = new DatagramSocket();
		}
		catch (SocketException e)
		{
			// On failure the error is only logged, and _socket stays null.
			AppLogger2.error(e);
		}
		
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		// only usable for 45 days from a fixed start time
		if (elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,
						"License expired. Please contact sales@vendor.example for more information.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	@Override
	public void send(InetAddress destAddr, int destPort, byte[] data, int len)
			throws IOException
	{
		// Each call sends the first len bytes of data as one datagram.
		DatagramPacket dp = new DatagramPacket(data, len, destAddr, destPort);
		_socket.send(dp);
	}
}
