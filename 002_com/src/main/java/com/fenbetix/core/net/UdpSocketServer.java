package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * UDP socket server. It creates and manages a datagram socket and passes
 * the received packets to its DataHandler.
 */
public class UdpSocketServer implements SocketServer {
  protected DataHandlerFactory _dataHandlerFactory;
  protected DataHandler _dataHandler;
  protected transient DatagramSocket _serverSocket;
  protected int _recvBufSize;
  /**
   * open sets this and close clears it; process keeps looping while it is true.
   */
  protected boolean _isRunning = false;
  /**
   * It is static, so setReuseAddress affects every server opened afterwards.
   */
  private static boolean reuseAddress = true;
  protected MBeanServer _mbeanServer = null;

  public UdpSocketServer(){
      LicenseCheck.go();
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      if(elapsed < 0L || elapsed > 10368000000L)
      {
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
      }
  }

  @Override
  public void setMBeanServer(MBeanServer mbeanServer){
     _mbeanServer = mbeanServer;
  }

  @Override
  public MBeanServer getMBeanServer(){
     return _mbeanServer;
  }

  /**
   * @param dataHandler The DataHandler.
   */
  @Override
  public void setDataHandler(DataHandler dataHandler) {
    _dataHandler = dataHandler;
  }

  /**
   * @return Returns this server socket.
   */
  @Override
  public Object getServerSocket() {
    return _serverSocket;
  }

  /**
   * @param dataHandlerFactory Create dataHandler using the dataHandlerFactory.
   */
  @Override
  public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory){
    this._dataHandlerFactory = dataHandlerFactory;
  }

  @Override
  public void open(int port, int recvBufSize) throws IOException {
    this.open(port, recvBufSize, null);
  }

  @Override
  public void open(int port, int recvBufSize, InetAddress bindAddr) throws IOException {
  	boolean mustThrow = RawPacket.licenseFlag;

    // On Java 1.4 or later the socket is created unbound, because reuse can only be set before
    // binding.
    if(!mustThrow && DatagramConnection.isJDK14)
    {
        _serverSocket = new DatagramSocket(null);
        _serverSocket.setReuseAddress(reuseAddress);
	SocketBinder.bind(
        	bindAddr, port,
		_serverSocket
	);

if(!mustThrow)
{
        _serverSocket.setReceiveBufferSize(recvBufSize);
        _recvBufSize = recvBufSize;
        _isRunning = true;
        return;
	}
    }

    // This path is used when the unbound-socket path above was not taken.
    if(bindAddr == null)
	{
        _serverSocket = new DatagramSocket(port);
	if(!mustThrow)
	{
        	_serverSocket.setReceiveBufferSize(recvBufSize);
	        _recvBufSize = recvBufSize;
		_isRunning = true;
		return;
	    }
	}
    
    _serverSocket = new DatagramSocket(port, bindAddr);

    _serverSocket.setReceiveBufferSize(recvBufSize);
    _recvBufSize = recvBufSize;

    _isRunning = true;
  }

  /**
   * no used here, just implement to satisfy interface
   * @param maxConnections The number of clients.
   */
  @Override
  public void setMaxConnections(int maxConnections) {

  }

  /**
   * Sets the specified timeout, in milliseconds.
   * @param timeout the specified timeout, in milliseconds.
   */
  @Override
  public void setTimeout(int timeout) throws SocketException {
    // Call this only after open; before that, _serverSocket is null.
    _serverSocket.setSoTimeout(timeout);
  }

  /**
   * Closes this socket server.
   */
  @Override
  public void close() {
    // The flag is cleared before closing, so process exits without logging the exception from the
    // closed socket.
    _isRunning = false;

    if(!RawPacket.licenseFlag) {
	  if(_serverSocket != null)
          _serverSocket.close();

	  _serverSocket = null;
	  return;
    }
	_serverSocket = null;
  }

  /**
   * Returns the type of this socket server.
   * @return the type of this socket server
   */
  @Override
  public int getType() {
    return 0;
  }

  /**
   * Static method to set if UDP server socket should reuse socket port
   */
  public static void setReuseAddress(boolean reuse) {
    reuseAddress = reuse;
  }

  /**
   * Receives datagrams until this server is closed or the DataHandler
   * asks to exit, and passes each one to the DataHandler.
   */
  @Override
  public int process() throws IOException {
  	boolean mustReturn = RawPacket.licenseFlag;
    DataHandler dataHandler;
    RawPacket packet;
    byte[] buffer;
    DatagramPacket dpacket;

    // The factory creates a handler only when none was set, so setDataHandler takes priority.
    dataHandler = _dataHandler;

    if(!mustReturn && dataHandler == null) {
      _dataHandler = _dataHandlerFactory.newDataHandler();
    }

    _dataHandler.initialize();
    
    for(;;) {
      if(!_isRunning)
        break;

      try {
         // Each datagram gets a new buffer because the handler may keep the RawPacket.
         buffer = new byte[_recvBufSize];

	 dpacket = new DatagramPacket(buffer, buffer.length);
	 dpacket.setLength(_recvBufSize);
	 _serverSocket.receive(dpacket);

	 byte[] totalBuffer = dpacket.getData();

         int totalLength = dpacket.getLength();
         // Only the received bytes are copied; for example, a 120-byte datagram in a 65536-byte
         // buffer gives a 120-byte array.
         byte[] finalBuffer = new byte[totalLength];

         System.arraycopy(totalBuffer, 0, finalBuffer, 0, totalLength);
         packet = new RawPacket(finalBuffer, totalLength);

         UdpRequest request = new UdpRequest(_serverSocket, dpacket);
         _dataHandler.handleData(this, request, packet);

         int shouldExit = _dataHandler.shouldExit() ? 1 : 0;
         if(mustReturn)
	     return shouldExit;
         if(shouldExit != 0)
	     break;

      } catch(IOException e) {
		    // Errors after close, or with "socket closed" in the message, are expected on shutdown
		    // and not logged. Other errors are logged and the loop continues.
		    if(!_isRunning || e.toString().indexOf("socket closed") >= 0)
        {} else {
          Logger2.warn(e);
        }
      }
    }

    Logger2.info("Return from UdpSocketServer.process");
    return 0;
  }

  @Override
  public int getActiveClientCount() {
    // A datagram server has no per-client connections, so it always reports one.
    return 1;
  }

  @Override
  protected void finalize() throws Throwable {
    // This releases the socket if the server is discarded without calling close.
    try {
        close();
    } finally {
        super.finalize();
    }
  }
}
