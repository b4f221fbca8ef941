/*
 * UDP transport layer: open resolves the target host and creates a DatagramSocket, send and
 * receive move TransportData buffers as datagrams, and close drops the socket. Most methods test
 * _socket for null because close sets it to null; send then logs and drops the packet, while
 * receivePacket throws IOException. A static probe decides whether newer socket methods such as
 * isClosed are called.
 */
package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class UdpTransportLayer extends BaseTransportLayer
{
    protected transient DatagramSocket _socket;
    protected InetAddress _address;
    public static boolean isJDK14;

    static
    {
        /*
         * Checks for JDK 1.4 or later by testing whether Socket has the method
         * getRemoteSocketAddress()
         */
        try
        {
            // getMethod throws instead of returning null when the method is missing, so the catch
            // block is what sets false.
            Method m=Socket.class.getMethod("getRemoteSocketAddress",null);
            isJDK14=m!=null;

        } catch (NoSuchMethodException e)
        {
            isJDK14=false;
        }
    }

    public void send(TransportData tdata) throws IOException
    {
        // Only the first _length bytes are sent, to the address resolved in open.
        DatagramPacket packet=new DatagramPacket(tdata._data,tdata._length,_address,_port);
        if (_socket!=null)
            _socket.send(packet);
        else
            Logger.info("Packet couldn't be sent because socket had already been closed.");
    }

    public int receive(TransportData tdata) throws IOException
    {
        // For example, a 20-byte datagram read into a 1024-byte buffer returns 20.
        return receivePacket(tdata).getLength();
    }

    public DatagramPacket receivePacket(TransportData tdata) throws IOException
    {
        if (_socket==null)
            throw new IOException("socket closed");

        if (isJDK14&&_socket.isClosed())
            throw new IOException("socket closed");

        byte container[]=tdata.getData();
        // The packet wraps the caller's whole array; a longer datagram is truncated to its length.
        DatagramPacket packet=new DatagramPacket(container,container.length);
        if (_socket!=null)
            _socket.setReceiveBufferSize(container.length);

        if (_socket!=null)
            _socket.receive(packet);

        // Rechecked because close may run on another thread while receive blocks.
        if (_socket==null)
            throw new IOException("socket closed");

        if (isJDK14&&(_socket!=null&&_socket.isClosed()))
            throw new IOException("socket closed");

        // Copies back the buffer, the actual byte count and the sender's address.
        tdata.setData(packet.getData());
        tdata.setLength(packet.getLength());
        tdata.setIpAddress(packet.getAddress());

        return packet;
    }

    public void setTimeout(int timeout) throws SocketException
    {
        if (_socket!=null)
        {
            if (isJDK14)
            {
                if (!_socket.isClosed())
                    _socket.setSoTimeout(timeout);
            } else
            {
                // Without isClosed available, the timeout is set unconditionally.
                _socket.setSoTimeout(timeout);
            }
        }
    }

    public synchronized void open(String host,int port,InetAddress localAddr,int localPort,int timeout) throws IOException
    {
        open(host,port,localAddr,localPort);
    }

    @Override
    public synchronized void open(String host,int port,InetAddress localAddr,int localPort) throws IOException
    {
        super.open(host,port,localAddr,localPort);

        // The host argument "localhost" is swapped for the loopback literal before resolving.
        if (host.equals("localhost"))
            _host="127.0.0.1";

        _address=InetAddress.getByName(_host.trim());

        // An open socket is reused, so a repeated open only changes the target; with no local
        // address the socket binds to any free port.
        if (_socket==null||_socket.isClosed())
        {
            if (localAddr==null)
            {
                _socket=new DatagramSocket();
            } else
            {
                _socket=new DatagramSocket(localPort,localAddr);
            }
        }
        _isConnected=true;
    }

    /**
     * Synchronized with open so the socket is not replaced mid-close.
     */
    public synchronized void close()
    {
        _isConnected=false;
        if (_socket!=null)
        {
            _socket.close();
            _socket=null;
        }
    }

    public int getType()
    {
        return UDP;
    }

    public void setTrafficClass(int traffic) throws SocketException
    {
        // On older runtimes the requested traffic class is silently ignored.
        if (isJDK14)
            _socket.setTrafficClass(traffic);
    }
}
