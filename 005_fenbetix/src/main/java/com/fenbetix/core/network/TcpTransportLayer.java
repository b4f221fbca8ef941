package com.fenbetix.core.network;

import com.fenbetix.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class TcpTransportLayer extends BaseTransportLayer {

	/**
	 * Close client connection. Ignore any IOException.
	 */
	public void close() {
		// Each stream closes in its own try, so a failure on one still lets the socket close.
		try {
			if (_dos != null) {
				_dos.close();
			}
		} catch (IOException e) {
			// ignore
		}
		try {
			if (_dis != null) {
				_dis.close();
			}
		} catch (IOException e) {
			// ignore
		}
		try {
			if (_socket != null) {
				_socket.close();
			}
		} catch (IOException e) {
			// ignore
		} finally {
			// Fields are cleared in finally, so send after close throws IOException and a later
			// open starts fresh.
			_isConnected = false;
			_socket = null;
			_dis = null;
			_dos = null;
		}
	}

	/**
	 * Receive a data chunk from remote host. The received bytes are copied
	 * into a new array which replaces the data of the given buffer.
	 *
	 * @param data Data buffer to be received.
	 * @return The number of bytes received.
	 * @exception IOException If TCP stream is broken.
	 */
	public int receive(TransportData data) throws IOException {
		int c;
		// Reads at most DEFAULT_BUF_SIZE bytes into the shared buffer. -1 means the peer closed,
		// which marks this layer disconnected.
		if ( (c = _dis.read(buffer)) < 0) {
			_isConnected = false;
			throw new IOException("end of the stream has been reached.");
		}
		// The bytes are copied out so the caller's data survives the next receive overwriting the
		// shared buffer.
		byte[] t = new byte[c];
		System.arraycopy(buffer, 0, t, 0, c);
		data.setData(t);
		data.setLength(c);
		return c;
	}

	/**
	 * Send data to remote host.
	 *
	 * @param data data to be sent.
	 * @exception IOException If an I/O error occurs
	 */
	public void send(TransportData data) throws IOException {
		if (_dos != null) {
			_dos.write(data._data, 0, data.getLength());
			_dos.flush();
		} else {
			throw new IOException("Data was not sent out because connection is already closed");
		}
	}

	public void send(String data) throws IOException {
		if (_dos != null) {
			byte[] b = StringUtil.toBytes(data);
			_dos.write(b, 0, b.length);
			_dos.flush();
		} else {
			throw new IOException("Data was not sent out because connection is already closed");
		}
	}

	/**
	 * Only valid after open, since _socket is null before that and after close.
	 */
	public void setTimeout(int milliseconds) throws SocketException {
		_socket.setSoTimeout(milliseconds);
	}

	public int getType() {
		return TCP;
	}

	public void open(String address, int port) throws IOException {
		super.open(address, port);
		// Reopening closes the old socket first. close clears _isConnected, which is set true
		// again only once both streams exist.
		if (_socket != null) {
			close();
		}
		_socket = new Socket(InetAddress.getByName(address), port);
		_socket.setReceiveBufferSize(32768);
		_dis = new DataInputStream(_socket.getInputStream());
		_dos = new DataOutputStream(_socket.getOutputStream());
		_isConnected = true;
	}

	protected Socket _socket;
	protected DataInputStream _dis;
	protected DataOutputStream _dos;

	private byte[] buffer = new byte[DEFAULT_BUF_SIZE];

	public void open(String host, int port, InetAddress localAddr, int localPort) throws IOException {
		open(host, port, localAddr, localPort, 0);
	}

	public void open(String host, int port, InetAddress localAddr, int localPort, int timeout) throws IOException {
		super.open(host, port, localAddr, localPort);
		if (_socket != null) {
			close();
		}
		if (localAddr == null) {
			if (timeout > 0 && UdpTransportLayer.isJDK14) {
				_socket = TimedSocketFactory.createSocket(host, port, timeout);
			} else {
				_socket = new Socket(InetAddress.getByName(host), port);
			}
		} else {
			_socket = new Socket(InetAddress.getByName(host), port, localAddr, localPort);
		}
		_socket.setReceiveBufferSize(32768);
		_dis = new DataInputStream(_socket.getInputStream());
		_dos = new DataOutputStream(_socket.getOutputStream());
		_isConnected = true;
	}

	public void setTrafficClass(int trafficClass) throws SocketException {
		if (UdpTransportLayer.isJDK14) {
			_socket.setTrafficClass(trafficClass);
		}
	}
}
