/*
 * Accepts TCP clients and hands each one to a worker pool. open binds the listening socket and
 * sizes the pool, and setDataHandlerFactory must be called before process. process then loops: it
 * builds a three-slot array holding this server, a fresh handler and the accepted socket, wraps it
 * in a TcpConnectionHandler and queues it on the pool. close clears the running flag, shuts the
 * pool down and closes the socket; finalize also calls close.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.swing.JOptionPane;

/** TcpSocketServer of a <code>SocketServer</code> */

public class TcpSocketServer implements SocketServer
{
    protected DataHandlerFactory _dataHandlerFactory;
    protected transient ServerSocket _serverSocket;
    protected com.fenbetix.core.pool.WorkerPool _threadPool;
    protected boolean _isRunning;
    protected javax.management.MBeanServer _mbeanServer = null;
    boolean keepAlive;
    /**
     * Slot positions in the per-connection array passed to TcpConnectionHandler; INDEX_SIZE is its
     * length.
     */
    protected static final int SOCKET_SERVER_INDEX  = 0;
    protected static final int DATA_HANDLER_INDEX   = 1;
    protected static final int SOCKET_INDEX         = 2;
    protected static final int INDEX_SIZE           = 3;

    public TcpSocketServer()
    {
        // Builds and starts the pool with keepAlive off; the chained constructor runs the same
        // license check before this one does.
        this(false);
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Valid for 120 days from a fixed start time; a clock set before it also fails
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public TcpSocketServer(boolean keepAlive)
    {
	 	_isRunning = false;
        _mbeanServer = null;
	     this.keepAlive = keepAlive;
        // The pool is started here, so its threads exist before open; close shuts it down.
        _threadPool = new com.fenbetix.core.pool.TcpSocketPool();
        _threadPool.start();
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        // Valid for 120 days from a fixed start time; a clock set before it also fails
        if (elapsed > 10368000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
 
    public void setDataHandlerFactory( DataHandlerFactory factory ) {
        _dataHandlerFactory = factory;
    }
    
    public void setDataHandler( DataHandler handler )
    {
        // Handlers come per connection from the factory, so a single shared handler is refused.
        throw new UnsupportedOperationException(
            "Not supported in TcpSocketServer");
    }

    /**
     * Get the underlying server socket mechanism 
     *
     * @return the transport which is being used.
     */
    public Object getServerSocket() {
        return _serverSocket;
    }

    public void setMBeanServer(javax.management.MBeanServer mbs) {
        _mbeanServer = mbs;
    }

    public javax.management.MBeanServer getMBeanServer() {
        return _mbeanServer;
    }

    public void open(int port, int backlog) throws IOException {
        open(port, backlog, null);
    }
    
    public void open(int port, int backlog, InetAddress localAddress)
        throws IOException
    {
        if (localAddress == null) {
            // The accept queue is twice the thread limit, e.g. backlog 10 gives a queue of 20 and
            // 10 worker threads.
            _serverSocket = new ServerSocket(port, 2 * backlog);
        } else {
            _serverSocket =
                new ServerSocket(port, 2 * backlog, localAddress);
        }
        // The backlog argument also caps worker threads; setMaxConnections can change it later.
        _threadPool.setMaxThreads( backlog );
        _isRunning = true;
    }
    
    public void setMaxConnections(int maxConn)
    {
        _threadPool.setMaxThreads( maxConn );
    }
    
    public void setTimeout(int timeout) throws SocketException
    {
        // Bounds how long accept in process waits; a timeout throws out of the loop. Needs open
        // first, as the socket is null before.
        _serverSocket.setSoTimeout(timeout);
    }

    public void close()
    {
        // Cleared first so the loop stops; closing the socket below makes a blocked accept throw.
        _isRunning = false;
        _threadPool.shutdown();
        try
        {
            if (_serverSocket != null)
                _serverSocket.close();
        }
        catch ( IOException ex ) {
        	// ignore
        }
        _serverSocket = null;
    }

    public int getActiveClientCount() {
        
        return _threadPool.getActiveThreadCount();
    }

    public int getType() {
        return TCP;
    }

    public int process() throws IOException {
        while (_isRunning) {
            // A new array each pass, so no two jobs share slots.
            Object[] conn = new Object[INDEX_SIZE];
            conn[SOCKET_SERVER_INDEX]   = this;
            // The handler is made before accept, so a null factory throws here before any client
            // is taken.
            conn[DATA_HANDLER_INDEX]    = _dataHandlerFactory.newDataHandler();
            Socket sock = _serverSocket.accept();
            // Fixed 32 KB receive buffer per client, the same size SocketConnection uses.
            sock.setReceiveBufferSize( 32768 );
            Logger2.info( "TcpSocketServer got a new connection "
                                + sock );
            conn[SOCKET_INDEX] = sock;
            TcpConnectionHandler job = new TcpConnectionHandler( conn, keepAlive );
            
            // Hands the job to the pool, then loops to accept the next client.
            _threadPool.runIt( job );
        }
        
        // Reached only after the running flag is cleared; accept failures leave by exception
        // instead.
        return 0;
    } 

    /**
     * Releases the pool and socket on collection if close was never called.
     */
    protected void finalize() throws Throwable {
        try {
            close();
        }
        finally {
            super.finalize();
        }
    }
}
