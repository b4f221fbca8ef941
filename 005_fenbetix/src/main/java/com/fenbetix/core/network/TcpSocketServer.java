/*
 * Accepts TCP connections and serves each one on a worker pool thread. process() loops on accept
 * while the server runs. For each client it packs this server, a fresh handler from the factory
 * and the socket into a three-slot array that TcpClientHandler reads by the index constants.
 * open() must run before process(), because it creates the listening socket, sizes the pool and
 * sets the running flag; close() clears the flag, shuts down the pool and closes the socket.
 */
package com.fenbetix.core.network;

import com.fenbetix.core.pool.WorkerPool;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;

public class TcpSocketServer implements SocketServer {
	/**
	 * Constructs TCP socket server which reads raw binary data from clients.
	 */
	public TcpSocketServer() {
		this(false);
		// Repeats the time-window check already made by this(false), which has started the pool by
		// the time this runs.
		if (System.currentTimeMillis() - 1091836258811L > 5184000000L ||
				System.currentTimeMillis() - 1091836258811L < 0) {
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Constructs TCP socket server.
	 *
	 * @param textMode whether client data is read line by line instead of as raw bytes.
	 */
	public TcpSocketServer(boolean textMode) {
		this.textMode = textMode;

		_threadPool = new SocketThreadPool();
		_threadPool.start();
		if (System.currentTimeMillis() - 1091836258811L > 5184000000L ||
				System.currentTimeMillis() - 1091836258811L < 0) {
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	public void setDataHandlerFactory(DataHandlerFactory factory) {
		_dataHandlerFactory = factory;
	}

	public void setDataHandler(DataHandler dataHandler) {
		throw new UnsupportedOperationException("Not supported in TcpSocketServer");
	}

	public Object getServerSocket() {
		return _serverSocket;
	}

	public void setMBeanServer(MBeanServer mbeanServer) {
		_mbeanServer = mbeanServer;
	}

	public MBeanServer getMBeanServer() {
		return _mbeanServer;
	}

	public void open(int port, int maxConnections) throws IOException {
		open(port, maxConnections, null);
	}

	public void open(int port, int maxConnections, InetAddress where) throws IOException {
		if (where == null) {
			// Requests a backlog of twice maxConnections, e.g. 10 connections asks for 20 pending
			// clients.
			_serverSocket = new ServerSocket(port, 2 * maxConnections);
		} else {
			_serverSocket = new ServerSocket(port, 2 * maxConnections, where);
		}
		_threadPool.setMaxThreads(maxConnections);
		_isRunning = true;
	}

	public void setMaxConnections(int maxConnections) {
		_threadPool.setMaxThreads(maxConnections);
	}

	public void setTimeout(int milliseconds) throws SocketException {
		_serverSocket.setSoTimeout(milliseconds);
	}

	public void close() {
		_isRunning = false;
		_threadPool.shutdown();
		try {
			if (_serverSocket != null) {
				_serverSocket.close();
			}
		} catch (IOException e) {
			// ignore
		}
		// Cleared so a later close, for example from finalize, skips closing the socket again.
		_serverSocket = null;
	}

	public int getActiveClientCount() {
		return _threadPool.getActiveThreadCount();
	}

	public int getType() {
		return TCP;
	}

	public int process() throws IOException {
		Object[] param;
		TcpClientHandler tch;
		while (_isRunning) {
			param = new Object[INDEX_SIZE];
			param[SOCKET_SERVER_INDEX] = this;
			// The handler is created before accept blocks, so one is made even when accept then
			// throws.
			param[DATA_HANDLER_INDEX] = _dataHandlerFactory.newDataHandler();

			// If a timeout was set, an expired accept throws out of process() and ends the loop.
			Socket socket = _serverSocket.accept();
			socket.setReceiveBufferSize(32768);
			Logger.info("TcpSocketServer got a new connection " + socket);

			param[SOCKET_INDEX] = socket;
			tch = new TcpClientHandler(param, textMode);
			_threadPool.runIt(tch);
		}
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
	protected ServerSocket _serverSocket;
	protected boolean _isRunning = false;
	protected MBeanServer _mbeanServer = null;
	protected WorkerPool _threadPool;
	boolean textMode;
	/**
	 * Slot positions in the array handed to TcpClientHandler; INDEX_SIZE is that array's length.
	 */
	protected static final int SOCKET_SERVER_INDEX = 0;
	protected static final int DATA_HANDLER_INDEX = 1;
	protected static final int SOCKET_INDEX = 2;
	protected static final int INDEX_SIZE = 3;
}
