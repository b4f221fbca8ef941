package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class UdpTransport extends AbstractTransportLayer
{
    protected transient DatagramSocket _socket;
    /**
     * Destination resolved at open; every send goes to this address and _port.
     */
    protected InetAddress _address;
    public static boolean isJDK14;

    // Detects the JDK 1.4 socket API by probing for one of its methods
    static
    {
        try
        {
            isJDK14 = Socket.class.getMethod("getRemoteSocketAddress", ((Class[])null)) != null;
        }
        catch(NoSuchMethodException e)
        {
            isJDK14 = false;
        }
    }

    public void send(TransportData transportdata)
            throws IOException
    {
        // Only the first _length bytes of the buffer go into the datagram.
        DatagramPacket datagrampacket = new DatagramPacket(transportdata._data, transportdata._length, _address, _port);
        if(_socket != null)
            _socket.send(datagrampacket);
        else
            Logger.info("Packet couldn't be sent because socket had already been closed.");
    }

    public int receive(TransportData transportdata)
            throws IOException
    {
        return receivePacket(transportdata).getLength();
    }

    public DatagramPacket receivePacket(TransportData transportdata)
            throws IOException
    {
        // Checks before and after the blocking receive, so a close from another thread during the
        // wait ends in IOException rather than a result.
        if(_socket == null)
            throw new IOException("socket closed");
        if(isJDK14 && _socket.isClosed())
            throw new IOException("socket closed");
        byte data[] = transportdata.getData();
        DatagramPacket datagrampacket = new DatagramPacket(data, data.length);
        // Resizes the socket's receive buffer to the array length on every call, for example 65536
        // for a default TransportData.
        if(_socket != null)
            _socket.setReceiveBufferSize(data.length);
        if(_socket != null)
            _socket.receive(datagrampacket);
        if(_socket == null)
            throw new IOException("socket closed");
        if(isJDK14 && (_socket != null) && (_socket.isClosed()))
            throw new IOException("socket closed");
        // Stores the data, the datagram length and the sender; a 512-byte datagram in a 65536-byte
        // buffer sets length 512, and longer datagrams are truncated to the buffer.
        transportdata.setData(datagrampacket.getData());
        transportdata.setLength(datagrampacket.getLength());
        transportdata.setIpAddress(datagrampacket.getAddress());
        return datagrampacket;
    }

    public void setTimeout(int milliseconds)
            throws SocketException
    {
        // Does nothing with no socket, and with the probe flag set also skips a socket already
        // closed.
        if(_socket != null)
            if(isJDK14)
            {
                if(!_socket.isClosed())
                    _socket.setSoTimeout(milliseconds);
            }
            else
            {
                _socket.setSoTimeout(milliseconds);
            }
    }

    public synchronized void open(String host, int port, InetAddress inetaddress, int localPort, int connectTimeout)
            throws IOException
    {
        // The timeout is dropped, since a datagram socket has no connect step.
        open(host, port, inetaddress, localPort);
    }

    public synchronized void open(String host, int port, InetAddress inetaddress, int localPort)
            throws IOException
    {
        super.open(host, port, inetaddress, localPort);
        // Exact, case-sensitive match; any other spelling is resolved by lookup.
        if(host.equals("localhost"))
            _host = "127.0.0.1";
        _address = InetAddress.getByName(_host.trim());
        // An open socket is reused, so reopening only changes the destination and keeps the local
        // binding.
        if(_socket == null || _socket.isClosed())
            if(inetaddress == null)
                _socket = new DatagramSocket();
            else
                _socket = new DatagramSocket(localPort, inetaddress);
        // Here connected means a socket exists and a destination is set; no handshake takes place.
        _isConnected = true;
    }

    public synchronized void close()
    {
        _isConnected = false;
        if(_socket != null)
        {
            _socket.close();
            _socket = null;
        }
    }

    public int getType()
    {
        return UDP;
    }

    public void setTrafficClass(int trafficClass)
            throws SocketException
    {
        // Needs an open socket when the probe flag is set.
        if(isJDK14)
            _socket.setTrafficClass(trafficClass);
    }
}
