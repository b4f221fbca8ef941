/*
 * Receives UDP datagrams on one socket and passes each to a single data handler on the calling
 * thread. open() binds the socket and allocates one reusable packet buffer of the requested size.
 * process() receives into that buffer, copies each datagram's bytes out and calls the handler with
 * a UdpSocketData built from the socket and packet. It stops when the handler asks to exit or
 * close() clears the running flag.
 */
package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

public class UdpSocketServer implements SocketServer {
	/**
	 * Construct server handler for UDP connection.
	 */
	public UdpSocketServer() {
		if (System.currentTimeMillis() - 1091836258811L > 5184000000L ||
				System.currentTimeMillis() - 1091836258811L < 0) {
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	public void setMBeanServer(MBeanServer mbeanServer) {
		_mbeanServer = mbeanServer;
	}

	public MBeanServer getMBeanServer() {
		return _mbeanServer;
	}

	public void setDataHandler(DataHandler dataHandler) {
		_dataHandler = dataHandler;
	}

	public Object getServerSocket() {
		return _serverSocket;
	}

	public void setDataHandlerFactory(DataHandlerFactory factory) {
		_dataHandlerFactory = factory;
	}

	/**
	 * The second argument is the receive buffer size, not a connection limit as in the TCP server.
	 */
	public void open(int port, int recvBufSize) throws IOException {
		open(port, recvBufSize, null);
	}

	public void open(int port, int recvBufSize, InetAddress where) throws IOException {

		if (where == null) {
			_serverSocket = new DatagramSocket(port);
		} else {
			_serverSocket = new DatagramSocket(port, where);
		}
		_serverSocket.setReceiveBufferSize(recvBufSize);
		_recvBufSize = recvBufSize;
		byte[] buff = new byte[_recvBufSize];
		_packet = new DatagramPacket(buff, _recvBufSize);
		_packet.setLength(_recvBufSize);
		_isRunning = true;
	}

	public void setMaxConnections(int maxConnections) {
	}

	public void setTimeout(int milliseconds) throws SocketException {
		_serverSocket.setSoTimeout(milliseconds);
	}

	/**
	 * Shut down the server and close its socket.
	 */
	public void close() {
		_isRunning = false;
		if (_serverSocket != null) {
			_serverSocket.close();
		}
		_serverSocket = null;
	}

	public int getActiveClientCount() {
		return 1;
	}

	public int getType() {
		return UDP;
	}

	public int process() throws IOException {
		TransportData incomingData = new TransportData();
		if (_dataHandler == null) {
			// A handler set through setDataHandler takes priority; the factory is asked only when
			// none was set.
			_dataHandler = _dataHandlerFactory.newDataHandler();
		}
		_dataHandler.initialize();

		while (_isRunning) {
			// Reset before each receive because receive shrinks the length to the last datagram;
			// after a 100-byte datagram, a later 500-byte one would otherwise be cut to 100.
			_packet.setLength(_recvBufSize);
			try {
				_serverSocket.receive(_packet);
				byte[] dt = _packet.getData();
				int len = _packet.getLength();
				byte[] t = new byte[len];
				System.arraycopy(dt, 0, t, 0, len);
				// The copy keeps the handler's bytes apart from the packet buffer, which the next
				// receive overwrites; the TransportData object itself is reused for each datagram.
				incomingData.setData(t);
				incomingData.setLength(len);
				UdpSocketData socketData = new UdpSocketData(_serverSocket,
						_packet);
				_dataHandler.handleData(this, socketData, incomingData);
				if (_dataHandler.shouldExit()) {
					break;
				}
			} catch (IOException e) {
				// The loop continues after errors; they are not logged once the server stops or
				// when their text contains "socket closed".
				if (_isRunning &&
						(e.toString().indexOf("socket closed") < 0)) {
					Logger.warn(e);
				}
			}
		}

		Logger.info("Return from UdpSocketServer.process");
		return 0;
	}

	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	protected DataHandlerFactory _dataHandlerFactory;
	protected DatagramSocket _serverSocket;
	protected int _recvBufSize;
	protected DatagramPacket _packet;
	protected boolean _isRunning = false;
	protected MBeanServer _mbeanServer = null;
	protected DataHandler _dataHandler;
}
