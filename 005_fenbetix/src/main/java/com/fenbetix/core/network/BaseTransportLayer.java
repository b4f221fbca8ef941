package com.fenbetix.core.network;

import java.io.IOException;
import java.net.SocketException;

/**
 * Keeps host, port and the connection flag. Subclasses do the I/O and must keep _isConnected
 * current.
 */
public abstract class BaseTransportLayer implements TransportLayer {
	protected int _recvBufSize = DEFAULT_BUF_SIZE;
	protected String _host;
	protected int _port;
	protected boolean _isConnected = false;

	public void send(String data) throws IOException {
		// Wraps the string in a TransportData. TcpTransportLayer overrides this with its own
		// conversion.
		send(new TransportData(data));
	}

	/**
	 * Remember the remote host and port; subclasses open the connection.
	 *
	 * @param address the remote host name/ip adress.
	 * @param port the remote port.
	 *
	 * @exception IOException If an I/O error occurs
	 */
	public void open(String address, int port) throws IOException {
		// The endpoint is recorded before any connection attempt, so getHostName and getPort
		// report it even if a subclass open then fails.
		_host = address;
		_port = port;
	}

	public void open(String host, int port, java.net.InetAddress localAddr, int localPort) throws IOException {
		_host = host;
		_port = port;
	}

	public boolean isConnected() {
		return _isConnected;
	}

	public String getHostName() {
		return _host;
	}

	public int getPort() {
		return _port;
	}

	public void setReceiveBufferSize(int recvBufSize) {
		_recvBufSize = recvBufSize;
	}

	public int getReceiveBufferSize() {
		return _recvBufSize;
	}

	/**
	 * Close client connection.
	 * Subclass must override this method, and must close this layer
	 * without throwing any exception.
	 */
	public abstract void close();

	/**
	 * Send packet to remote host.
	 *
	 * @param data data to be sent.
	 *
	 * @exception IOException If an I/O error occurs
	 */
	public abstract void send(TransportData data) throws IOException;

	/**
	 * Returns the type of this transport layer.
	 * @return the transport type
	 */
	public abstract int getType();

	/**
	 * Receive a data chunk from remote host.
	 *
	 * @param data Data to be received.
	 * @return The number of bytes received.
	 * @exception IOException If an I/O error occurs
	 */
	public abstract int receive(TransportData data)
			throws IOException;

	public abstract void setTimeout(int milliseconds) throws SocketException;

	public static final int DEFAULT_BUF_SIZE = 16384;
}
