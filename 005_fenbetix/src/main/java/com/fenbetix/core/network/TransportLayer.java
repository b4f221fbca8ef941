/*
 * Client-side transport contract shared by TCP and UDP. A transport opens to a host and port,
 * optionally with a local address and a connect timeout. It sends bytes or text, receives into
 * TransportData and returns the byte count, and closes. It also offers timeout, buffer-size and
 * traffic-class settings, endpoint queries and a ProtocolType from getType.
 */
package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

public interface TransportLayer
        extends ProtocolType
{
    abstract void send(TransportData transportdata)
            throws IOException;

    abstract void send(String data)
            throws IOException;

    abstract int receive(TransportData transportdata)
            throws IOException;

    /**
     * connectTimeout is in milliseconds; UdpTransport ignores it, and TcpTransport uses it only
     * without a local address.
     */
    abstract void open(String host, int port, InetAddress inetaddress, int localPort, int connectTimeout)
            throws IOException;

    abstract void open(String host, int port, InetAddress inetaddress, int localPort)
            throws IOException;

    abstract void close();

    abstract void setTimeout(int milliseconds)
            throws SocketException;

    abstract boolean isConnected();

    abstract void setReceiveBufferSize(int recvBufSize);

    abstract int getReceiveBufferSize();

    abstract String getHostName();

    abstract int getPort();

    abstract int getType();

    abstract void setTrafficClass(int trafficClass)
            throws SocketException;
}
