/*
 * Accepts TCP connections and hands each one to a thread pool. The constructors create and start
 * pool b. open binds the ServerSocket and sets the pool's thread limit. process loops on accept,
 * packs the server, a new data handler from the factory and the socket into a three-slot array,
 * and runs a task n with it on the pool. close stops the loop and the pool. setDataHandlerFactory
 * and open must be called before process.
 */
package com.fenbetix.b.c;

import com.fenbetix.util.xc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

public class m implements j
{
    protected h _dataHandlerFactory;
    protected transient ServerSocket _serverSocket;
    protected com.fenbetix.b.b.e _threadPool;
    protected boolean _isRunning;
    protected MBeanServer _mbeanServer;
    boolean _isReadLine;
    /**
     * Slot positions in the array that process gives each n task: this server, its data handler
     * and the accepted socket. process fills the slots with literal indices that match these
     * constants.
     */
    protected static final int SOCKET_SERVER_INDEX = 0;
    protected static final int DATA_HANDLER_INDEX = 1;
    protected static final int SOCKET_INDEX = 2;
    protected static final int INDEX_SIZE = 3;
    
    public m() {
        this(false);
        // Stops the program once the evaluation period has run out or the clock was set back
        final long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    /**
     * isReadLine is passed to every connection task. The pool starts running here, before open, so
     * close should be called even on a server that was never opened.
     */
    public m(final boolean isReadLine) {
        this._isRunning = false;
        this._mbeanServer = null;
        this._isReadLine = isReadLine;
        this._threadPool = new b();
        this._threadPool.start();
        // Stops the program once the evaluation period has run out or the clock was set back
        final long elapsed = System.currentTimeMillis() - 1764723043640L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@licensing.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    @Override
    public void setDataHandlerFactory(final h f) {
        this._dataHandlerFactory = f;
    }
    
    @Override
    public void setDataHandler(final g dh) {
        // Per-connection handlers come only from the factory set through setDataHandlerFactory.
        throw new UnsupportedOperationException("Not supported in TcpSocketServer");
    }
    
    @Override
    public Object getServerSocket() {
        return this._serverSocket;
    }
    
    @Override
    public void setMBeanServer(final MBeanServer server) {
        this._mbeanServer = server;
    }
    
    @Override
    public MBeanServer getMBeanServer() {
        return this._mbeanServer;
    }
    
    @Override
    public void open(final int port, final int maxConnections) throws IOException {
        this.open(port, maxConnections, null);
    }
    
    @Override
    public void open(final int port, final int maxConnections, final InetAddress ipAddr) throws IOException {
        if (ipAddr == null) {
            // The accept backlog is twice the connection limit, for example 10 connections give a
            // backlog of 20, and the pool's thread limit is set to maxConnections.
            this._serverSocket = new ServerSocket(port, 2 * maxConnections);
        }
        else {
            this._serverSocket = new ServerSocket(port, 2 * maxConnections, ipAddr);
        }
        this._threadPool.setMaxThreads(maxConnections);
        this._isRunning = true;
    }
    
    @Override
    public void setMaxConnections(final int n) {
        this._threadPool.setMaxThreads(n);
    }
    
    @Override
    public void setTimeout(final int msec) throws SocketException {
        // The timeout applies to accept in process, so a timeout ends process with an exception.
        // Requires open.
        this._serverSocket.setSoTimeout(msec);
    }
    
    @Override
    public void close() {
        // Clearing the flag first stops the loop in process. Closing the server socket makes a
        // blocked accept throw, so process exits with an IOException.
        this._isRunning = false;
        this._threadPool.shutdown();
        try {
            if (this._serverSocket != null) {
                this._serverSocket.close();
            }
        }
        catch (IOException ex) {}
        this._serverSocket = null;
    }
    
    @Override
    public int getActiveClientCount() {
        return this._threadPool.getActiveThreadCount();
    }
    
    @Override
    public int getType() {
        return 1;
    }
    
    @Override
    public int process() throws IOException {
        while (this._isRunning) {
            // Each connection gets a fresh array and a fresh handler, so tasks share no slots. The
            // handler is created before accept, so one is made even when accept then fails.
            final Object[] array = new Object[3];
            array[0] = this;
            array[1] = this._dataHandlerFactory.newDataHandler();
            final Socket s = this._serverSocket.accept();
            s.setReceiveBufferSize(32768);
            xc.info("TcpSocketServer got a new connection " + s);
            array[2] = s;
            final n task = new n(array, this._isReadLine);
            // The task is handed to the pool and the loop goes straight back to accept.
            this._threadPool.runIt(task);
        }
        // Returned only when the loop sees _isRunning false.
        return 0;
    }
    
    @Override
    protected void finalize() throws Throwable {
        try {
            this.close();
        }
        finally {
            super.finalize();
        }
    }
}
