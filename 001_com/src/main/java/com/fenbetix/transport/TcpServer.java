/*
 * Accepts TCP connections and hands each one to a worker run on a thread pool. The constructor
 * creates and starts the pool, open binds the server socket and caps the pool at maxConnections,
 * and process then loops on accept while _isRunning holds. For each connection it fills a
 * three-slot array with this server, a fresh handler from the factory and the accepted socket, and
 * passes it with the read-line flag to a ServerWorker. setDataHandlerFactory and open must both be
 * called before process; close clears the flag, shuts the pool down and closes the socket.
 */
package com.fenbetix.transport;

import com.fenbetix.core.thread.ThreadPool;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * TcpServer is a multithreaded TCP server. 
 */
public class TcpServer implements Server {
  protected DataHandlerFactory _dataHandlerFactory;

  protected transient ServerSocket _serverSocket;

  protected ThreadPool _threadPool;

  protected boolean _isRunning = false;

  protected MBeanServer _mbeanServer = null;

  boolean _isReadLine;

  protected final static int SOCKET_SERVER_INDEX = 0;

  protected final static int DATA_HANDLER_INDEX = 1;

  protected final static int SOCKET_INDEX = 2;

  protected final static int INDEX_SIZE = 3;

  public TcpServer() {
    this(false);
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public TcpServer(boolean readLine) {
    _isReadLine = readLine;
    _threadPool = new DefaultThreadPool();
    _threadPool.start();
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
    _dataHandlerFactory = dataHandlerFactory;

  }

  public void setDataHandler(DataHandler2 dataHandler) {
    // Handlers come only from the factory, one per connection, inside process.
    throw new java.lang.UnsupportedOperationException("Not supported in TcpSocketServer");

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

  public void 
  open(int port, int maxConnections, InetAddress localAddress)
      throws IOException {
    if (localAddress == null) {
      // The backlog is twice maxConnections, so open(port, 10) lets up to 20 connections wait in
      // the queue.
      _serverSocket = new ServerSocket(port, 2 * maxConnections);
    }
    else {
      _serverSocket = 
          new ServerSocket(port, 2 * maxConnections, localAddress);

    }

    // Concurrent workers, and so active clients, are capped at maxConnections.
    _threadPool.setMaxThreads(maxConnections);
    _isRunning = true;

  }

  public void setMaxConnections(int maxConnections) {
    _threadPool.setMaxThreads(maxConnections);

  }

  public void setTimeout(int timeout) throws SocketException {
    // open must run first, since _serverSocket is null until then.
    _serverSocket.setSoTimeout(timeout);

  }

  public void close() {
    _isRunning = false;
    // Closing the socket makes a blocked accept throw; process does not catch this, so it leaves
    // the loop by throwing rather than returning 0.
    _threadPool.shutdown();
    try {
      if (_serverSocket != null) {
        _serverSocket.close();
      }
    }
    catch (IOException ioe) {
      // Suppress
    }
    // Clearing the field lets close run again safely, for example from finalize.
    _serverSocket = null;

  }

  public int getActiveClientCount() {
    return _threadPool.getActiveThreadCount();

  }

  public int getType() {
    // Stream servers report 1 here; UdpServer reports 0.
    return 1;

  }

  public int process() throws IOException {
    while (_isRunning) {
      Object[] params = new Object[INDEX_SIZE];
      params[SOCKET_SERVER_INDEX] = this;
      // The handler is made before accept, so one is still created even when accept then fails.
      params[DATA_HANDLER_INDEX] = _dataHandlerFactory.newDataHandler();

      // Now we are taking care of the client
      Socket socket = _serverSocket.accept();
      socket.setReceiveBufferSize(32768);
      AppLogger2.info("TcpSocketServer got a new connection " + socket);

      params[SOCKET_INDEX] = socket;
      ServerWorker worker = new ServerWorker(params, _isReadLine);
      _threadPool.runIt(worker);
    }
    return 0;

  }

  protected void finalize() throws Throwable {
    try {
      close();
    }
    finally {
      super.finalize();
    }
  }

}
