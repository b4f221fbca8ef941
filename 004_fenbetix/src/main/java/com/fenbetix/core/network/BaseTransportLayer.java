package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetAddress;

/**
 This is base class of all protocols. Most functions for those protocols are same, such as set
 buffer size,get address and port. So, this class covers all these common attributes which the
 protocol class dosen't need write any codes for these attributes.
   @see TransportLayer
 */
public abstract class BaseTransportLayer implements TransportLayer
{
    /**
     default buffer size
     */
    public static final int DEFAULT_BUF_SIZE=32*1024;//32K
    /**
     The receive buffer size.
     */
    protected int _recvBufSize=DEFAULT_BUF_SIZE;
    /**
     The flag which indicates if the socket connection has been established.
     */
    protected boolean _isConnected = false;

    /**
     * Set by open; null and 0 until then.
     */
    protected String _host;
    protected int _port;


    //--------------------------------------
    // Implementing TransportLayer methods
    //--------------------------------------
    /**
     Return the flag which indicates if the connection has been established.
     @return boolean
     */
    public boolean isConnected()
    {
        return _isConnected;
    }

    /**
     Return the host name or IP.
     @return String The host name or IP.
     */
    public String getHostName()
    {
        return _host;
    }

    /**
     Return the port.
     @return int The port.
     */
    public int getPort()
    {
        return _port;
    }

    /**
     Set the receive buffer size.
     @param size The receive buffer size.
     */
    public void setReceiveBufferSize(int size)
    {
        // Only stores the value. TcpTransportLayer.open sizes its socket from DEFAULT_BUF_SIZE,
        // not from this field.
        _recvBufSize =size;
    }

    /**
     Return the receive buffer size.
     @return int Return the receive buffer size.
     */
    public int getReceiveBufferSize()
    {
        return _recvBufSize;
    }

    /**
     * TransportData(String) encodes with the platform default charset; TcpTransportLayer overrides
     * this method.
     */
    public void send(String data) throws IOException{
        send(new TransportData(data));
    }

    public static int counter = 0;

    /**
     * Records only the target. Subclasses call this first, then create their socket.
     */
    public void open(String host,int port,java.net.InetAddress addrFor,int portFor)throws java.io.IOException{
        _host = host;
        _port = port;
    }
}
