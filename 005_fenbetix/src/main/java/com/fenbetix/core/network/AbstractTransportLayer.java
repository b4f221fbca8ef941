/*
 * Base for the TCP and UDP transports, holding the endpoint host and port, the connected flag and
 * a receive buffer size. Subclasses call super.open first to record the endpoint, then create
 * their socket and set _isConnected. The String send wraps the text in TransportData and hands it
 * to the subclass's TransportData send.
 */
package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetAddress;

public abstract class AbstractTransportLayer
        implements TransportLayer
{
    public static final int DEFAULT_BUF_SIZE = 65536;
    protected int _recvBufSize;
    protected boolean _isConnected;
    protected String _host;
    protected int _port;

    public AbstractTransportLayer()
    {
        // 65536 by default; setReceiveBufferSize only stores the number for getReceiveBufferSize.
        _recvBufSize = DEFAULT_BUF_SIZE;
        _isConnected = false;
    }

    public void send(String data)
            throws IOException
    {
        send(new TransportData(data));
    }

    public void open(String host, int port, InetAddress inetaddress, int localPort)
            throws IOException
    {
        // Records only the remote endpoint; the local address and port are handled by subclasses.
        _host = host;
        _port = port;
    }

    public boolean isConnected()
    {
        return _isConnected;
    }

    public String getHostName()
    {
        return _host;
    }

    public int getPort()
    {
        return _port;
    }

    public void setReceiveBufferSize(int recvBufSize)
    {
        _recvBufSize = recvBufSize;
    }

    public int getReceiveBufferSize()
    {
        return _recvBufSize;
    }
}
