/*
 * Serves one accepted TCP connection on a pool thread. It unpacks the server, a handler prototype
 * and the socket from the init array, and gives the connection its own copy of the handler. It
 * then reads chunks, as raw bytes or as lines depending on text mode, and runs a HandlerTask
 * inline for each chunk. This continues until the stream ends, a read fails or the server stops,
 * and the streams and socket are closed on every exit path.
 */
package com.fenbetix.core.network;

import com.fenbetix.core.pool.Task;
import com.fenbetix.core.pool.LicensedThreadPool;
import com.fenbetix.util.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Handles client socket connection
 */
class TcpClientHandler implements Task {
	private Object[] initData = null;

	public Object[] getInitData() {
		return initData;
	}

	public void runIt(Object[] data) {
		TcpSocketServer server;
		Socket socket = null;
		DataHandler dataHandler, handler;
		DataInputStream dis = null;
		TransportData incomingSTData;
		int len;
		ByteLineReader reader = null;
		try {
			server = (TcpSocketServer) data[TcpSocketServer.SOCKET_SERVER_INDEX];
			handler = (DataHandler) data[TcpSocketServer.DATA_HANDLER_INDEX];
			socket = (Socket) data[TcpSocketServer.SOCKET_INDEX];
			// The handler from the init array is never used directly; this connection works only
			// on the result of its copy method.
			dataHandler = handler.copy();
			if (!textMode) {
				dis = new DataInputStream(socket.getInputStream());
			} else {
				reader = new ByteLineReader(new InputStreamReader(socket.
						getInputStream()));
			}
			// A negative result rejects the connection: streams and socket are closed, and the
			// handler is neither initialized nor cleaned up.
			if (dataHandler.handleNewConnection(server, socket) < 0) {
				try {
					if (dis != null) {
						dis.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException ignore) {}
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException ignore) {}
				dis = null;
				reader = null;
				socket = null;
				return;
			}
			dataHandler.initialize();
			// The server's running flag, cleared by its close method, is checked only before each
			// read, so a blocked read is not interrupted by it.
			while (server._isRunning) {
				try {
					// A new buffer for each read, because the previous one may still be held by
					// the data handler.
					incomingSTData = new TransportData();
					if (!textMode) {
						len = dis.read(incomingSTData._data);
						if (len < 0) {
							break;
						}
					} else {
						len = reader.readLine(incomingSTData._data, 0,
								incomingSTData._data.length);
						if (len < 0) {
							break;
						}
					}
					// Marks how many bytes of the fresh buffer are valid; the rest of the array is
					// unused.
					incomingSTData.setLength(len);
					// Handling runs on this thread, so chunks are handled in order and are
					// finished before cleanup and the socket close.
					new HandlerTask(this, dataHandler,
							server, socket, incomingSTData).run();
				} catch (IOException e) {
					break;
				}
			}
			Logger.info("socket is broken");
			// let the handler release what belongs to this connection
			dataHandler.cleanup();
		} catch (Exception t) {
			Logger.error(t);
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ignore) {}
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ignore) {}
			dis = null;
			reader = null;
			socket = null;
		}
	}

	public TcpClientHandler(Object[] param, boolean mode) {
		textMode = mode;
		initData = param;
	}

	boolean textMode;
	static LicensedThreadPool handlerPool;

	static {
		handlerPool = new LicensedThreadPool("TCP Handler Thread", 10);
	}
}
