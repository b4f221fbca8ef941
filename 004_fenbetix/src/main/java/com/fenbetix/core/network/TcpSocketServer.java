package com.fenbetix.core.network;

import com.fenbetix.core.thread.ThreadPool;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * Accepts TCP connections and hands each accepted socket to a pooled TcpSocketHandler, so one
 * thread serves each client.
 */
public class TcpSocketServer implements SocketServer {
    protected DataHandlerFactory _dataHandlerFactory;
    protected transient ServerSocket _serverSocket;
    protected ThreadPool _threadPool;
    protected boolean _isRunning = false;

    /**
     * mbean server
     */
    protected MBeanServer _mbeanServer = null;

    boolean textMode;

    /**
     * Slot positions in the Object[] passed to TcpSocketHandler; the handler reads the slots by
     * these same indexes, so both sides must agree.
     */
    protected final static int SOCKET_SERVER_INDEX = 0;
    protected final static int DATA_HANDLER_INDEX = 1;
    protected final static int SOCKET_INDEX = 2;
    protected final static int INDEX_SIZE = 3;

    public TcpSocketServer() {
        this(false);
    }

    public TcpSocketServer(boolean textMode) {
        this.textMode = textMode;
        // The pool starts at construction, before open(), so it must be shut down through close()
        // even if open() is never called.
        _threadPool = new RequestThreadPool();
        _threadPool.start();
    }

    public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
        _dataHandlerFactory = dataHandlerFactory;
    }

    public void setDataHandler(DataHandler dataHandler) {
        // Each connection gets its own handler from the factory, so a single shared handler is
        // refused here.
        throw new UnsupportedOperationException("Not supported in TcpSocketServer");
    }
    public Object getServerSocket() {
        return _serverSocket;
    }


    /**
     * @param server MBeanServer
     */
    public void setMBeanServer(MBeanServer server) {
        _mbeanServer = server;
    }

    public MBeanServer getMBeanServer(){
        return _mbeanServer;
    }

    /**
     * Open a TCP agent
     *
     * @param port target port
     * @param recvBufSize maximum number of connections; the backlog is twice this value
     * @exception IOException
     */
    public void open(int port, int recvBufSize) throws IOException {
        open(port, recvBufSize, null);
    }

    /**
     * Open a TCP agent
     *
     * @param port target port
     * @param recvBufSize maximum number of connections; the backlog is twice this value
     * @exception IOException
     */
    public void open(int port, int recvBufSize, InetAddress localIP) throws IOException {
        if(localIP == null) {
            // The backlog is twice the thread limit, e.g. recvBufSize 50 gives a backlog of 100
            // queued connections.
            _serverSocket = new ServerSocket(port, 2 * recvBufSize);
        } else {
            _serverSocket = new ServerSocket(port, 2 * recvBufSize, localIP);
        }

        // recvBufSize also caps the number of concurrent client threads.
        _threadPool.setMaxThreads(recvBufSize);
        _isRunning = true;
    }

    /**
     * Set max connections to handle
     */
    public void setMaxConnections(int maxCon)
    {
        _threadPool.setMaxThreads(maxCon);
    }

    /**
     * Set the accept timeout on the server socket.
     * By default, there is no timeout
     * @param timeout timeout in millisecs
     */
    public void setTimeout(int timeout) throws SocketException {
        // Throws NullPointerException if called before open() or after close().
        _serverSocket.setSoTimeout(timeout);
    }

    /**
     * Close the TCP agent (socket).
     * The method must be called when this agent is no longer used
     * otherwise it may leak port.
     */
    public void close()
    {
        _isRunning = false;
        // The pool is shut down before the socket closes, and the socket close makes a blocked
        // accept() in process() throw.
        _threadPool.shutdown();
        try {
            if (_serverSocket != null)
                _serverSocket.close();
        }
        catch (IOException ie) {
        }
        _serverSocket = null;
    }

    /**
     * Get the number of clients connected to this agent
     *
     * @return the number of clients connected to this agent
     */
    public int getActiveClientCount() {
        return _threadPool.getActiveThreadCount();
    }

    /**
	 * Get the type of transport protocol: TCP, UDP, etc.
	 *
	 * @return the type
	 */
    public int getType() {
        // Type code 1 here versus 0 in UdpSocketServer.
        return 1;
    }

    /**
     * Start the TCP agent and wait for request.
     *
     * The method returns when close() called by another thread
     *
     * @exception IOException
     */
    public int process() throws IOException {
		int ret = 0;

		// Each loop iteration serves one connection; _isRunning is not volatile, so a blocked
		// accept() only returns once close() closes the socket.
		while(_isRunning) {

			Object[] params = new Object[INDEX_SIZE];
			params[SOCKET_SERVER_INDEX] = this;
			// A fresh handler is created per connection, before accept() blocks.
			params[DATA_HANDLER_INDEX] = _dataHandlerFactory.newDataHandler();

			Socket sock = _serverSocket.accept();
			
			// A 32 KB receive buffer is requested on every accepted socket.
			sock.setReceiveBufferSize(32*1024);
			Logger.info("TcpSocketServer got a new connection "+sock);

			params[SOCKET_INDEX] = sock;

			TcpSocketHandler handler = new TcpSocketHandler(params,textMode);

			_threadPool.runIt(handler);
        }

		return ret;
    }

    protected void finalize() throws Throwable
    {
        try {
            close();
        }
        finally {
            super.finalize();
        }
    }
}
