package com.fenbetix.core.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * SocketConnection is an implementation of the 
 * <code>Transport</code> interface. It encapsulates 
 * the <code>Socket</code> class.
 */
public class SocketConnection extends AbstractConnection {

	/**
	 * All three are null before open and after close. Only the send methods check for null.
	 */
	protected transient Socket _socket;
	protected transient DataInputStream _dis;
	protected transient DataOutputStream _dos;

	/**
	 * Sends the data to the remote host.
	 * @param pkt the <code>RawPacket</code> you want to send.
	 * @exception IOException if the connection is already closed or an I/O error occurs.
	 */
	public void send(RawPacket pkt) throws IOException {
        if (_dos == null) 
            throw new IOException("Data was not sent out because connection is already closed");
        _dos.write(pkt._data, 0, pkt._length);
        // Flushing after each write sends the data now instead of holding it in the stream buffer.
        _dos.flush();
    }
 
    /**
     * Sends the string to the remote host.
     * @param s the string in the format of <code>String</code> to be sent.
     * @exception IOException
     */
	public void send(String data) throws IOException {
        if (_dos == null) 
            throw new IOException("Data was not sent out because connection is already closed");
        // Converts with StringUtil.toBytes instead of building a RawPacket as the base class does.
        byte[] array = com.fenbetix.util.StringUtil.toBytes(data);
        _dos.write(array, 0, array.length);
        _dos.flush();
    }

   /** 
    * Sets the timeout value for this connection.
    * @param timeout the specified timeout, in milliseconds.
    */
	public void setTimeout(int timeout) throws SocketException {
        _socket.setSoTimeout(timeout);
    }

    /**
     * Receives data from remote host and stores in byte array.
     *
     * Receiver thread will block until it receive the packet. Once 
     * receive the packet,  the packet buffer will be filled and 
     * its length will be set to the number of bytes read.
     *
     * @param pkt a <code>RawPacket</code> in which
     *             to put the incoming data.
     * @return the number of bytes received.
     * @throws IOException if an I/O error occurs.
     * @see #setTimeout
     */
	public int receive(RawPacket pkt) throws IOException {
        // This reads at most the array length and can return part of a message, since a stream
        // keeps no message boundaries. It blocks until data, end of stream, or the timeout set by
        // setTimeout.
        int length = _dis.read(pkt.getData());
        if (length < 0) {
            // The connection is marked down before the exception, so isConnected reports false
            // afterwards.
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        } 
        pkt.setLength(length);
        return length;
    }

    /**
     * Connect to remote host. And bind to any available local port.
     * @param hostname the remote host to connect to.
     * @param port the port on the remote host to connect to.
     * @param localAddress the local address to bind.
     * @param localPort the local port to bind.
     * @throws IOException if an I/O error occurs.
     */
	public synchronized void open(String hostname, int port, InetAddress localAddress, int localPort) throws IOException {
        // A timeout of 0 means the connect blocks without limit.
        open(hostname, port, localAddress, localPort, 0);
    }

    /**
     * Connect to remote host. And bind to any available local port.
     * @param hostname the remote host to connect.
     * @param port the port on the remote host to connect.
     * @param localAddress the local address to bind.
     * @param localPort the local port to bind.
     * @param connectionTimeout connection timeout in milliseconds 
     *                            for socket (tcp) connection only. 
     *         zero means block indefinitely.
     * @throws IOException if an I/O error occurs.
     */
    public synchronized void open(String hostname, int port, InetAddress localAddress, int localPort, int connectionTimeout)
        throws IOException
    {
        super.open(hostname, port, localAddress, localPort);
        // Reopening closes the previous socket and streams first. close clears isConnected, and
        // only a successful open sets it again.
        if (_socket != null) {
            close();
        }

        if (localAddress == null) {
        	// The timed connect is used only on runtimes where UdpRequest.isJDK14 is true. With a
        	// localAddress, or on older runtimes, connectionTimeout is ignored.
        	if (connectionTimeout > 0 && UdpRequest.isJDK14) {
        		_socket = SocketFactory.createSocket(hostname, port, connectionTimeout);
        	} else {
        		_socket = new Socket(InetAddress.getByName(hostname), port);
        	}
        } else {
            _socket = new Socket(InetAddress.getByName(hostname), port, localAddress, localPort);
        }

        // The buffer is a fixed 32768 bytes; the base class's receive buffer size is not applied.
        _socket.setReceiveBufferSize(32768);
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        // This is set last, so if connecting or opening the streams fails, isConnected stays
        // false.
        _isConnected = true;
    }

    /**
     * Closes this connection.
     */
     public synchronized void close() {
        // Each resource is closed in its own try so one failure does not skip the rest. The
        // finally clears every field even when closing the socket throws.
        try {
            if (_dos != null) {
                _dos.close();
            }
        } catch (IOException e) {}
        
        try {
            if (_dis != null) {
                _dis.close();
            }
        } catch (IOException e) {}
        
        try {
            if (_socket != null) {
                _socket.close();
            }
        } catch (IOException e) {} finally {
            _isConnected = false;
            _socket = null;
            _dis = null;
            _dos = null;
        }
    }
    
    /**
     * Returns the type of the connection.
     * @return always return 1 which is Tcp Connection type.
     */
	public int getType() {
        // Matches Protocol.TCP.
        return 1;
    }

    /**
     * Sets traffic class or service type octet field for transport channel.
     * @param tclass traffic class as an integer between 0 and 255 inclusive.
     * @throws SocketException if the specified tclass is out of range.
     */
    public void setTrafficClass(int tclass) throws SocketException {
        if (UdpRequest.isJDK14) {
            _socket.setTrafficClass(tclass);
        }
    }

    /**
     * Retrieves the underlying socket for this connection.
     * @return the socket for this connection.
     */
    public Socket getSocket() {
        return _socket;
    }
}
