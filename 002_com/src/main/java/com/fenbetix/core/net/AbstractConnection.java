package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;

/**
 * AbstractConnection is an abstract class implements 
 * the <code>Transport</code> interface and holds common 
 * protocol settings.
 *
 */
public abstract class AbstractConnection implements Transport {
    /**
     * Default receive buffer size in bytes (64 KiB). setReceiveBufferSize stores any value, and
     * getReceiveBufferSize returns it.
     */
    public static final int DEFAULT_BUF_SIZE = 65536;
    protected int _recvBufSize = DEFAULT_BUF_SIZE;
    /**
     * Subclass open methods set this to true once the transport is ready, and close clears it.
     */
    protected boolean _isConnected = false;
    protected String _host;
    protected int _port;
	 

    /**
     * This method sends the <code>String</code> out through this 
     * connection. By default it wraps the string in a 
     * <code>RawPacket</code> and calls {@link #send(RawPacket)}.
     * <code>SocketConnection</code> overrides it to send out the 
     * <code>byte</code>s directly.
     *
     * @param s the string you want to send
     * @exception IOException if an I/O error occurs.
     */
    public void send(String data) throws IOException {
        // The string goes through the packet path, so how it is written depends on the subclass's
        // send(RawPacket).
        RawPacket pkt = new RawPacket(data);
        send(pkt);
    }

    /**
     * This method records the remote host name and port of this connection.
     *
     * @param hostName the name of the remote host you want to connect to.
     * @param port the specified port.
     * @param localAddress the local address to bind.
     * @param localPort the local port to bind. 0 means any available port.
     * @exception IOException if an I/O error occurs.
     */
    public void open(String hostName, int port, InetAddress localAddress, int localPort) throws IOException {
        // This only records the endpoint and creates no transport. Subclasses call it first and
        // then build their own, and isConnected stays false until they set it.
        _host = hostName;
        _port = port;
    }

    /**
     * Gets connection status.
     * @return <code>true</code> if method {@link #open(String, int, InetAddress, int)} 
     *            is called successfully, i.e. ready for data transport,
     *        <code>false</code> otherwise. 
     */
    public boolean isConnected() {
        return _isConnected;
    }

    /**
     * Gets the remote host name for this connection.
     * @return the host name
     */
    public String getHostName() {
        return _host;
    }

    /**
     * Gets the port number for this connection.
     * @return the port number
     */
    public int getPort() {
        return _port;
    }

    /**
     * Sets internal receive buffer for this connection.
     * @param size size of internal receiving buffer
     * @see #getReceiveBufferSize
     */
    public void setReceiveBufferSize(int size) {
        // There is no range check, so zero or negative values are kept as given.
        _recvBufSize = size;
    }

    /**
     * Gets internal receiving buffer size.
     * @return receiving buffer size
     * @see #setReceiveBufferSize
     */
    public int getReceiveBufferSize() {
        return _recvBufSize;
    }
}
