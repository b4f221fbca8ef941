package com.fenbetix.core.net;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * DatagramConnection is an UDP protocol implementation of the
 * <code>Transport</code> interface. It encapsulates the class
 * <code>DatagramSocket</code>.
 *
 */

public class DatagramConnection extends AbstractConnection {


	/**
	 * close sets this to null. send, receivePacket and setTimeout test for null before use.
	 */
	protected transient DatagramSocket _socket;
	protected InetAddress _address;
	/**
	 * This stays true only if Socket has getRemoteSocketAddress. It decides whether isClosed and
	 * setTrafficClass are called.
	 */
	public static boolean isJDK14 = true;

    static {
        // This probe runs once when the class loads. If the method is missing, isClosed and
        // setTrafficClass are never called.
        try {
		Socket.class.getMethod("getRemoteSocketAddress", null);
        } catch (NoSuchMethodException e) {
            isJDK14 = false;
        }
    }

	/** 
	 * Sends the data to the remote host.
	 * @param pkt The packet you want to send.
	 * @exception IOException if an I/O error occurs.
	 */
	public void send(RawPacket pkt) throws IOException {
		// The destination is the address resolved in open and the port recorded there. Only the
		// first pkt._length bytes are sent.
		DatagramPacket datagram = new DatagramPacket(pkt._data,
			pkt._length, _address, _port);
		// On a closed connection the packet is dropped with a log line instead of an exception,
		// unlike receivePacket.
		if (_socket == null)  {
            Logger2.info(
                "Packet couldn\'t be sent because socket had already been closed.");
            return;
        }
		_socket.send(datagram);
	}

	/**
	 * Receives data from remote host and stores in byte array.
	 * @param pkt a <code>RawPacket</code> in which 
	 *             to put the incoming data.
	 * @return the number of bytes received.
	 * @exception IOException if an I/O error occurs.
	 */
	public int receive(RawPacket pkt) throws IOException {
		DatagramPacket datagram = receivePacket(pkt);
		return datagram.getLength();
	}

	/**
	 * Receives data from remote host and stores in byte array.
	 *
	 * <p>This method differs from the above receive() method in
	 * that it returns a <code>DatagramPacket</code> for internal use.
	 *
	 * @param pkt a <code>RawPacket</code> in which 
	 *             to put the incoming data.
	 * @return the received <code>DatagramPacket</code>.
	 * @exception IOException if an I/O error occurs.
	 */
	public DatagramPacket receivePacket(RawPacket pkt) throws IOException {
		if (_socket == null) {
			throw new IOException("socket closed");
		}
		
		if (DatagramConnection.isJDK14) {
            if (_socket != null && _socket.isClosed()) {
                throw new IOException("socket closed");
            }
        }
		
		byte[] d = pkt.getData();
		// The datagram writes into the packet's own array, so a longer datagram is cut to d.length
		// bytes.
		DatagramPacket datagram = new DatagramPacket(d, d.length); 
		
		if (_socket != null) {
			// The socket's buffer is resized to the array on every call. For example, a 16384-byte
			// array requests 16384.
			_socket.setReceiveBufferSize(d.length);
		}
		
		if (_socket != null)
			_socket.receive(datagram);
		
		// This is checked again after the blocking receive because close may run on another thread
		// and null the field meanwhile.
		if (_socket == null) {
			throw new IOException("socket closed");
		}
		
		if (DatagramConnection.isJDK14 && (_socket != null && _socket.isClosed())) {
			throw new IOException("socket closed");
		}
		
		pkt.setData(datagram.getData());
		// getLength is the received size, which may be shorter than the array.
		pkt.setLength(datagram.getLength());
		pkt.setIpAddress(datagram.getAddress());
		
		return datagram;
	}

	/**
	 * Sets the timeout value for this connection.
	 * @param timeout the specified timeout, in milliseconds.
	 */
	public void setTimeout(int timeout) throws SocketException {
		// On runtimes without isClosed, a non-null socket is treated as open.
		if (_socket != null
            && (!DatagramConnection.isJDK14 || !(_socket.isClosed())) ) {
			_socket.setSoTimeout(timeout);
        }
	}

	/**
	 * Connect to remote host and create a UDP socket using the 
	 * specified localPort and localAddress. A socket that is
 	 * already open is reused.
	 * @param hostname the host to connect.
	 * @param localPort the local port to bind. 0 means any 
	 *                   availiable port.
	 * @param port the remote port to connect.
	 * @param localAddress the local address to bind.
	 * @param connectionTimeout connection timeout in milliseconds.
	 * @exception IOException if an I/O error occurs.
	 */
	public synchronized void open(String hostname, int port,
                InetAddress localAddress, int localPort, int connectionTimeout)
        throws IOException 
    {
        // connectionTimeout is not used, because UDP has no connect handshake.
        open(hostname, port, localAddress, localPort);
    }

    /**
     * Connect to remote host and create a UDP socket using the 
	 * specified localPort and localAddress. A socket that is
 	 * already open is reused.
     * 
     * @param hostname the host to connect.
     * @param port the remote port to connect.
     * @param localAddress the local address to bind.
     * @param localPort the local port to bind. 0 means any 
	 *                   availiable port.
     * @exception IOException if an I/O error occurs.
     */
    public synchronized void open(String hostname, int port, InetAddress localAddress, int localPort)
        throws IOException
    {
        super.open(hostname, port, localAddress, localPort);

        // Only the exact lowercase "localhost" is rewritten. Other spellings are resolved as
        // given.
        if (hostname.equals("localhost")) {
            _host = "127.0.0.1";
        }
        // An unresolvable name throws here, before any socket is made, and isConnected stays
        // false. Later sends keep using this address.
        _address = InetAddress.getByName(_host.trim());
        // An open socket is reused, so reopening to another host keeps the same local port. When
        // localAddress is null, localPort is ignored and any port is bound.
        if (_socket == null || _socket.isClosed()) {
            if (localAddress == null)
                _socket = new DatagramSocket();
            else
                _socket = new DatagramSocket(localPort, localAddress);
        }
	 	 _isConnected = true;
    }

    /**
     * Closes this connection.
     */
    public synchronized void close() {
	 _isConnected = false;
        // A second close finds null and returns.
        if (_socket == null) return;
        _socket.close();
        _socket = null;
    }

    /**
     * Matches Protocol.UDP.
     */
    public int getType() {
        return 0;
    }

    /**
     * Sets traffic class or service type octet field for transport channel.
     * @param tclass traffic class as an integer between 0 and 255 inclusive.
     * @throws SocketException if the specified tclass is out of range.
     */
    public void setTrafficClass(int tclass) throws SocketException {
        if (isJDK14) {
            _socket.setTrafficClass(tclass);
        } // else does nothing.
    }
}
