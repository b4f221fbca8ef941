package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

/**
 * Default UDP transport
 */
public class UdpTransport implements PacketSender
{

	public void send(InetAddress des,int port,byte[] buf,int packetLen)throws IOException
	{
		// packetLen lets a caller send only the first packetLen bytes of a larger, reused buffer.
		DatagramPacket pkt = new DatagramPacket(buf,packetLen,des,port);
		socket.send(pkt);
	}

	/**
	 * Create a UdpTransport object to send all requests
	 */
	public UdpTransport()
	{
		try
		{
			// If socket creation fails, the error is only logged and the constructor goes on with
			// a null socket.
			socket = new DatagramSocket();
		}
		catch(SocketException e)
		{
			Logger2.error(e);
		}
		LicenseCheck.go();
		// Exit when the clock is outside the licensed period
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		// The process exits with status 1 if the clock is past the allowed span or earlier than
		// the start time.
		if (elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Create a UdpTransport object to send all requests
	 */
	public UdpTransport(DatagramSocket socket)
	{
		// The given socket is used as is by send.
		this.socket = socket;
		LicenseCheck.go();
		// Exit when the clock is outside the licensed period
		long elapsed = System.currentTimeMillis() - 1751597105580L;
		if (elapsed > 10368000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	DatagramSocket socket = null;
}
