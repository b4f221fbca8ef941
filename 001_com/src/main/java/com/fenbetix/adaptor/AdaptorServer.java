/*
 * Runs a listening socket for one protocol adaptor as a JMX-managed service on a thread of its
 * own. startService calls initSocket, which builds a TCP, TL1-style TCP or UDP server from the
 * transport code, and then starts a thread whose run blocks in the server's process loop until
 * stopService closes the socket. The int _state (0 starting, 1 running, 2 stopping, 3 stopped) is
 * shared by these methods, by run's error handling and by the port and address setters, which
 * restart the service only while it is running. The MBeanRegistration callbacks keep the MBean
 * server and ObjectName in step with registration, and the static getObjectName methods build the
 * name the manager registers each adaptor under.
 */
package com.fenbetix.adaptor;

import com.fenbetix.transport.DataHandler2;
import com.fenbetix.transport.DataHandlerFactory;
import com.fenbetix.transport.Server;
import com.fenbetix.transport.TcpServer;
import com.fenbetix.transport.UdpServer;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, 
      MBeanRegistration {
  /**
   * Default for _maxConnections, which the TCP branches of initSocket pass to open.
   */
  public static final int MAX_CONNECTIONS = 40;

  
  /**
   * The UDP branch passes this to open where the TCP branches pass the connection limit.
   */
  public static final int RECV_BUF_SIZE = 128 * 1024;

  
  /**
   * The transport codes 0, 1 and 2 select the branches of initSocket; any other value makes it
   * throw.
   */
  public static final int UDP = 0;

  
  public static final int TCP = 1;

  
  protected static final int TCP_TL1 = 2;

  
  public static final String TL1 = "tl1";

  
  public static final String SNMP = "snmp";

  
  protected int _port;

  protected InetAddress _ipAddress;

  
  protected MBeanServer _mbeanServer;

  protected ObjectName _objectName;

  protected Server _socketServer;

  protected Object _serverSocket;

  protected MBeanInfo _mbeaninfo;

  protected long _startTime;

  protected int _maxConnections = MAX_CONNECTIONS;

  protected int _transportLayerType;

  protected DataHandlerFactory _dataHandlerFactory;

  protected DataHandler2 _dataHandler;

  // 0 starting, 1 running, 2 stopping, 3 stopped
  protected int _state = 3;

  /**
   * A new thread is made on each startService, and it runs this object's run method.
   */
  private Thread _thread;

  
  /**
   * Leaves _transportLayerType at 0 (UDP) and sets neither a handler nor a factory.
   */
  protected AdaptorServer(MBeanServer m, int port) {
    _mbeanServer = m;
    _port = port;

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    // A negative elapsed value catches a clock set before the start time, and 45 days is
    // 3,888,000,000 ms. The dialog blocks until it is dismissed, and System.exit(1) then ends the
    // whole JVM, not just this adaptor.
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  
  /**
   * Factory form; the two TCP branches of initSocket hand only the factory to the server.
   */
  protected AdaptorServer(MBeanServer m, int port, int transportLayerType, 
      DataHandlerFactory dataHandlerFactory) {
    _mbeanServer = m;
    _transportLayerType = transportLayerType;
    _dataHandlerFactory = dataHandlerFactory;
    _port = port;

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  
  /**
   * Single-handler form; only the UDP branch of initSocket passes _dataHandler on, and the factory
   * stays null.
   */
  protected AdaptorServer(MBeanServer m, int port, int transportLayerType, 
      DataHandler2 dataHandler) {
    _mbeanServer = m;
    _transportLayerType = transportLayerType;
    _dataHandler = dataHandler;
    _port = port;

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  
  /**
   * Must run before the thread starts, because run returns at once when _socketServer is null. An
   * IOException from open leaves startService with _state at 0.
   */
  private void initSocket() throws IOException {
    if( _transportLayerType==TCP ){
      _socketServer = new TcpServer();
      _socketServer.open(_port, _maxConnections, _ipAddress);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
      return ;
    }
    if( _transportLayerType==TCP_TL1 ){
      _socketServer = new TcpServer(true);
      _socketServer.open(_port, _maxConnections, _ipAddress);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
      return ;
    }
    if( _transportLayerType==UDP ){
      _socketServer = new UdpServer();
      // For UDP the second argument is the receive buffer size rather than a connection count.
      _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
      _socketServer.setDataHandler(_dataHandler);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
      return ;
    }
    // Reached for any code other than 0, 1 or 2, for example 5.
    throw new IllegalArgumentException("Unknown transport layer type.");
  }

  @Override
  public Object getServerSocket() {
    return _serverSocket;
  }

  
  /**
   * The port is always stored, but a restart happens only in state 1, so otherwise it applies at
   * the next start. A restart failure is logged and rethrown as a RuntimeException carrying only
   * the message text.
   */
  @Override
  public void setPort(int port) {
    _port = port;
    if( _state!=1 )return ;
    AppLogger2.info("Set new port number. Restart service...");
    stopService();
    try {
      startService();
    }
    catch (Exception ex) {
      AppLogger2.error(ex);
      throw new RuntimeException(ex.toString());
    }
  }

  @Override
  public void setIpAddress(InetAddress inetAddress) {
    _ipAddress = inetAddress;
    if( _state!=1 )return ;
    AppLogger2.info("Set new ip address. Restart service...");
    stopService();
    try {
      startService();
    }
    catch (Exception ex) {
      AppLogger2.error(ex);
      throw new RuntimeException(ex.toString());
    }
  }

  /**
   * Applies only to a server that exists now; _maxConnections is left as it was.
   */
  @Override
  public void setMaxConnections(int max) {
    if( _socketServer==null )return ;
    _socketServer.setMaxConnections(max);
  }

  
  @Override
  public String getHost() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  
  @Override
  public int getPort() {
    return _port;
  }

  
  /**
   * process blocks until the socket is closed. An IOException raised while stopping (2) or stopped
   * (3) comes from that close and is not logged.
   */
  @Override
  public void run() {
    try {
      if( _socketServer==null )return ;
      _socketServer.process();
    }
    catch (IOException ex) {
      if( _state==3 )return ;
      if( _state!=2 )AppLogger2.error(ex);
    }
  }

  
  /**
   * Synchronized with stopService, and a no-op when already running. The thread gets one priority
   * step above the caller, capped at MAX_PRIORITY: a caller at 5 gives 6, and a caller at 10 stays
   * at 10.
   */
  @Override
  public synchronized void startService() throws Exception {
    if( _state==1 )return ;

    _state = 0;
    _thread = new Thread(this, "acme AdaptorServer");
    Thread th = Thread.currentThread();
    int priority = th.getPriority();
    if( priority<Thread.MAX_PRIORITY )priority++;

    _thread.setPriority(priority);
    AppLogger2.info("Start initializing socket.");
    initSocket();
    _thread.start();

    _state = 1;
    _startTime = System.currentTimeMillis();
  }

  
  /**
   * Sets state 2 before close so that run treats the resulting IOException as expected. Nulling
   * _socketServer makes getActiveClientCount return 0 and setMaxConnections do nothing until the
   * next start.
   */
  @Override
  public synchronized void stopService() {
    if( _state==3 )return ;

    _state = 2;
    _thread.interrupt();
    if( _socketServer!=null )_socketServer.close();

    _state = 3;
    AppLogger2.info("AdaptorServer stopped");
    _socketServer = null;
  }

  
  @Override
  public int getState() {
    return _state;
  }

  
  /**
   * Uses _state, which is 0 to 3, as an index into STATES.
   */
  @Override
  public String getStateString() {
    return STATES[_state];
  }

  /**
   * The name is the protocol string, "snmp" or "tl1" for the subclasses here.
   */
  @Override
  public String getName() {
    return getProtocol();
  }

  
  @Override
  public long getUptime() {
    return System.currentTimeMillis() - _startTime;
  }

  
  @Override
  public int getActiveClientCount() {
    if( _socketServer==null )return 0;
    return _socketServer.getActiveClientCount();
  }

  @Override
  public abstract String getProtocol();

  // MBeanRegistration

  
  @Override
  public void postDeregister() {
  }

  
  /**
   * When registration failed, drops the server reference that preRegister stored.
   */
  @Override
  public void postRegister(Boolean registrationDone) {
    if( !registrationDone.booleanValue() ) {
      _mbeanServer = null;
    }
  }

  
  /**
   * Stops the service first so that no socket stays open after the MBean is removed.
   */
  @Override
  public void preDeregister() throws Exception {
    stopService();
    _objectName = null;
    _mbeanServer = null;
  }

  
  /**
   * Keeps the proposed name as it is, and passes the server on to the transport only if a socket
   * is already open.
   */
  @Override
  public ObjectName preRegister(MBeanServer server, ObjectName name) throws 
      Exception {
    _objectName = name;
    _mbeanServer = server;
    if( _socketServer==null )return name;
    _socketServer.setMBeanServer(_mbeanServer);
    return name;
  }

  public static String getObjectName(String adaptor, InetAddress ipAddress, int port) {
    if( ipAddress==null )return getObjectName(adaptor, port);
    String sip = ipAddress.getHostAddress();
    // ObjectName values may not contain colons, as in IPv6 addresses.
    if( sip.indexOf(":")>= 0 )sip = sip.replace(':', '_');
    String ostring = 
      "Adaptor:name=" + adaptor
        + ", address=" + sip 
        + ", port=" + port 
		+ ", vendor=fenbeTix";
    AppLogger2.debug("ObjectName", ostring);
    return ostring;
  }

  /**
   * Same layout as the address form, with the address key left out.
   */
  public static String getObjectName(String adaptor, int port) {
    String ostring = "Adaptor:name=" + adaptor + ", port=" + port 
		+ ", vendor=fenbeTix";
    AppLogger2.debug("ObjectName", ostring);
    return ostring;
  }

}
