package com.fenbetix.transport;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * UdpServer is a UDP server. 
 * It uses an instance of DataHandler2 to handle each received DataPacket. 
 * The accompanying DatagramRequest contains the client address and the port
 * that can be used to respond to the client.
 */
public class UdpServer implements Server {
  protected DataHandlerFactory _dataHandlerFactory;

  protected DataHandler2 _dataHandler;

  protected transient DatagramSocket _serverSocket;

  protected int _recvBufSize;

  protected boolean _isRunning = false;

  /**
   * Static, so setReuseAddress affects every UdpServer opened after the call, not sockets already
   * bound.
   */
  private static boolean _reuseAddress = true;

  protected MBeanServer _mbeanServer = null;

  public UdpServer() {
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  public void setMBeanServer(MBeanServer mbeanServer) {
    _mbeanServer = mbeanServer;

  }

  public MBeanServer getMBeanServer() {
    return _mbeanServer;

  }

  public void setDataHandler(DataHandler2 dataHandler) {
    _dataHandler = dataHandler;

  }

  public Object getServerSocket() {
    return _serverSocket;

  }

  public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
    _dataHandlerFactory = dataHandlerFactory;

  }

  public void open(int port, int recvBufSize) throws IOException {
    open(port, recvBufSize, null);

  }

  public void 
  open(int port, int recvBufSize, InetAddress localAddress) 
      throws IOException {
    if (DatagramTransport.isJDK14) {
      // Created unbound so SO_REUSEADDR can be set before binding; the older constructors bind at
      // once and never set it.
      _serverSocket = new DatagramSocket((SocketAddress)null);
      _serverSocket.setReuseAddress(_reuseAddress);
      SocketBinder.bind(localAddress, port, _serverSocket);
      // recvBufSize also sizes each receive array in process, so a longer datagram is cut to
      // recvBufSize bytes.
      _serverSocket.setReceiveBufferSize(recvBufSize);
      _recvBufSize = recvBufSize;
      _isRunning = true;
    }
    else {
      if (localAddress == null) {
        _serverSocket = new DatagramSocket(port);
        _serverSocket.setReceiveBufferSize(recvBufSize);
        _recvBufSize = recvBufSize;
        _isRunning = true;
      }
      else {
        _serverSocket = new DatagramSocket(port, localAddress);
        _serverSocket.setReceiveBufferSize(recvBufSize);
        _recvBufSize = recvBufSize;
        _isRunning = true;
      }
    }

  }

  public void setMaxConnections(int maxConnections) {
    // UDP doesn't support this

  }

  public void setTimeout(int timeout) throws SocketException {
    _serverSocket.setSoTimeout(timeout);

  }

  public void close() {
    _isRunning = false;
    if (_serverSocket != null) {
      _serverSocket.close();
    }
    _serverSocket = null;

  }

  public int getType() {
    return 0;

  }

  /**
   * Sets whether SO_REUSEADDR is enabled or not. 
   * Refer to the description of DatagramSocket.setReuseAddress method for details about SO_REUSEADDR.
   * @param reuse True if SO_REUSEADDR is enabled, false otherwise.
   */
  public static void setReuseAddress(boolean reuse) {
    _reuseAddress = reuse;

  }

  public int process() throws IOException {
    // One handler serves every datagram in turn on the calling thread; the factory is used only
    // when none was set.
    if (_dataHandler == null) {
      _dataHandler = _dataHandlerFactory.newDataHandler();
    }
    _dataHandler.initialize();
    while (_isRunning) {
      try {
        // A new array each time, because the packet stays reachable through the DatagramRequest
        // and reuse would overwrite earlier data.
        byte[] b = new byte[_recvBufSize];
        DatagramPacket packet = new DatagramPacket(b, b.length);
        packet.setLength(_recvBufSize);
        _serverSocket.receive(packet); // The data is ready to be used
        byte[] t = packet.getData();
        // Copy the received bytes into a DataPacket for passing
        // down the layers lower down
        int length = packet.getLength();
        // Trims to the received length; e.g. a 100-byte datagram in an 8192-byte buffer gives a
        // 100-byte array with length 100.
        byte[] data = new byte[length];
        System.arraycopy(t, 0, data, 0, length);
        DataPacket dataPacket = new DataPacket(data, length);
        DatagramRequest request = new DatagramRequest(_serverSocket, packet);
        // The DataPacket holds the buffer and its length; the request
        // holds the address and port of the sender. The server itself is
        // passed along so the handler can use it, e.g. to send back a reply.
        _dataHandler.handleData(this, request, dataPacket);
        // shouldExit is checked only after a datagram is handled, so stopping this way waits for
        // the next arrival.
        if (_dataHandler.shouldExit())
          break;
      }
      catch (IOException ioe) {
        // Errors after close or mentioning "socket closed" are not logged. Others, including
        // receive timeouts, are logged, and the loop goes on while _isRunning holds.
        if (_isRunning && ioe.toString().indexOf("socket closed") < 0) {
          AppLogger2.warn(ioe);
        }
        // keep receiving further datagrams
      }
    }
    AppLogger2.info("Return from UdpSocketServer.process");
    return 0;

  }

  /**
   * Always 1, since no connections are counted for UDP.
   */
  public int getActiveClientCount() {
    // UDP should accept at any time
    return 1;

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
