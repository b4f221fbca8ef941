/*
 * Captures a received datagram together with the socket it arrived on. The sender's address and
 * port are copied out at construction, so they survive serialization while the transient packet
 * and socket become null. The static probe also sets the flag TcpTransport reads.
 */
package com.fenbetix.core.network;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class UdpSocketData
        implements Serializable
{
    public static boolean isJDK14;
    int port;
    InetAddress address;
    transient DatagramPacket packet;
    transient DatagramSocket serverSocket;

    // Detects the JDK 1.4 socket API by probing for one of its methods
    static
    {
        try
        {
            // A null parameter-type array looks up the no-argument method; if it is absent the
            // flag stays false.
            isJDK14 = Socket.class.getMethod("getRemoteSocketAddress", ((Class[])null)) != null;
        }
        catch(NoSuchMethodException e)
        {
            isJDK14 = false;
        }
    }

    public UdpSocketData(DatagramSocket datagramsocket, DatagramPacket datagrampacket)
    {
        serverSocket = datagramsocket;
        // Read once here, so later changes to the packet do not alter these values.
        address = datagrampacket.getAddress();
        port = datagrampacket.getPort();
        packet = datagrampacket;
        // Same clock check as the other constructors; outside the window it throws.
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public DatagramPacket getPacket()
    {
        return packet;
    }

    public DatagramSocket getServerSocket()
    {
        return serverSocket;
    }
}
