/*
 * Base for a socket-based protocol adaptor that registers as a JMX MBean and serves requests on
 * its own thread. Each constructor stores the server, port and handlers, then runs a time check
 * that may show an error dialog and end the JVM. startService builds the socket server in
 * initSocket according to the transport type, starts a thread whose run calls process, and sets
 * _state to 1. stopService interrupts that thread, closes the socket server and sets _state to 3.
 * Changing the port or IP address while the service is running restarts it. Subclasses supply only
 * getProtocol.
 */
package com.fenbetix.b.a;

import com.fenbetix.b.c.g;
import com.fenbetix.b.c.h;
import com.fenbetix.b.c.j;
import com.fenbetix.b.c.m;
import com.fenbetix.b.c.t;
import com.fenbetix.util.xc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

public abstract class AdaptorServer
  implements d, Runnable, MBeanRegistration
{
  /**
   * Transport codes held in _transportLayerType and selected on in initSocket.
   */
  public static final int UDP = 0;
  public static final int TCP = 1;
  protected static final int TCP_TL1 = 2;
  /**
   * Receive buffer size that UDP passes to open where TCP passes a connection limit.
   */
  public static final int RECV_BUF_SIZE = 131072;
  /**
   * Default for _maxConnections, which open receives for both TCP transports.
   */
  public static final int MAX_CONNECTIONS = 40;
  public static final String TL1 = "tl1";
  public static final String SNMP = "snmp";
  protected int _port;
  protected InetAddress _ipAddress;
  protected MBeanServer _mbeanServer;
  protected ObjectName _objectName;
  protected j _socketServer;
  protected Object _serverSocket;
  protected MBeanInfo _mbeaninfo;
  protected long _startTime;
  protected int _maxConnections = 40;
  protected int _transportLayerType;
  protected h _dataHandlerFactory;
  protected g _dataHandler;
  /**
   * Index into STATES: 0 while starting, 1 once running, 2 while stopping, 3 when stopped, which
   * is also the initial value.
   */
  protected int _state = 3;
  private Thread _thread;
  
  protected AdaptorServer(MBeanServer server, int port, int transportLayerType, g dataHandler)
  {
    boolean guard = e.z;
    this._mbeanServer = server;
    this._port = port;
    this._transportLayerType = transportLayerType;
    this._dataHandler = dataHandler;
    this._port = port;
    // Exits when the current time is before the reference time or more than 45 days after it
    long elapsed = System.currentTimeMillis() - 1764723043640L;
    // status behaves like a comparison of elapsed with the limit: -1, 0 or 1.
    int status = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
    if (guard)
    {
      System.exit(status);
    }
    else if (status > 0)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
      status = 1;
      System.exit(status);
    }
    else
    {
      status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
      if (status < 0)
      {
        JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
        status = 1;
        System.exit(status);
      }
    }
    if (0 != xc.z) {
      e.z = !guard;
    }
  }
  
  /**
   * Leaves _transportLayerType at 0 and both handlers null.
   */
  protected AdaptorServer(MBeanServer server, int port)
  {
    boolean guard = e.z;
    this._mbeanServer = server;
    this._port = port;
    // Exits when the current time is before the reference time or more than 45 days after it
    long elapsed = System.currentTimeMillis() - 1764723043640L;
    int status = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
    // The normal path returns only when elapsed lies between 0 and the limit inclusive; any other
    // value shows the dialog and reaches System.exit(1).
    if (!guard)
    {
      if (status <= 0)
      {
        status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
        if (status >= 0) {
          return;
        }
      }
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
      status = 1;
    }
    System.exit(status);
  }
  
  /**
   * Same time check as the two-argument constructor, but it stores a handler factory instead of a
   * single handler.
   */
  protected AdaptorServer(MBeanServer server, int port, int transportLayerType, h dataHandlerFactory)
  {
    boolean guard = e.z;
    this._mbeanServer = server;
    this._port = port;
    this._transportLayerType = transportLayerType;
    this._dataHandlerFactory = dataHandlerFactory;
    this._port = port;
    // Exits when the current time is before the reference time or more than 45 days after it
    long elapsed = System.currentTimeMillis() - 1764723043640L;
    int status = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
    if (!guard)
    {
      if (status <= 0)
      {
        status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
        if (status >= 0) {
          return;
        }
      }
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
      status = 1;
    }
    System.exit(status);
  }
  
  /**
   * TCP (1) and TCP_TL1 (2) both use m, the latter built with true, and receive the factory. UDP
   * (0) uses t, opened with the 131072 buffer, and gets both the single handler and the factory.
   * Any other type throws IllegalArgumentException. This must run before the thread starts,
   * because run reads _socketServer.
   */
  private void initSocket()
    throws IOException
  {
    boolean guard = e.z;
    if (!guard)
    {
      if (this._transportLayerType == 1)
      {
        this._socketServer = new m();
        this._socketServer.open(this._port, this._maxConnections, this._ipAddress);
        this._socketServer.setDataHandlerFactory(this._dataHandlerFactory);
        this._serverSocket = this._socketServer.getServerSocket();
        return;
      }
      if (this._transportLayerType == 2)
      {
        this._socketServer = new m(true);
        this._socketServer.open(this._port, this._maxConnections, this._ipAddress);
        this._socketServer.setDataHandlerFactory(this._dataHandlerFactory);
        this._serverSocket = this._socketServer.getServerSocket();
        return;
      }
      if (this._transportLayerType == 0)
      {
        this._socketServer = new t();
        this._socketServer.open(this._port, 131072, this._ipAddress);
        this._socketServer.setDataHandler(this._dataHandler);
        this._socketServer.setDataHandlerFactory(this._dataHandlerFactory);
        this._serverSocket = this._socketServer.getServerSocket();
        return;
      }
    }
    else
    {
      if (this._transportLayerType == 1)
      {
        this._socketServer = new m(true);
        this._socketServer.open(this._port, this._maxConnections, this._ipAddress);
      }
      this._socketServer.setDataHandler(this._dataHandler);
    }
    throw new IllegalArgumentException("Unknown transport layer type.");
  }
  
  public Object getServerSocket()
  {
    return this._serverSocket;
  }
  
  public String getHost()
    throws UnknownHostException
  {
    return InetAddress.getLocalHost().getHostName();
  }
  
  public int getPort()
  {
    return this._port;
  }
  
  /**
   * Blocks in process until the socket server ends. An IOException in state 2 or 3, such as one
   * raised by close during stopService, is not logged; in any other state it is logged.
   */
  public void run()
  {
    boolean guard = e.z;
    try
    {
      j server = this._socketServer;
      if (!guard && server == null) {
        return;
      }
      server.process();
    }
    catch (IOException exception)
    {
      if (!guard)
      {
        if (this._state == 3) {
          return;
        }
        if (this._state != 2) {
          xc.error(exception);
        }
      }
      else if (this._state != 3)
      {
        xc.error(exception);
      }
    }
  }
  
  /**
   * Does nothing when already running. The new thread's priority is one above the caller's, capped
   * at 10. If initSocket throws, _state stays 0 and the thread is never started.
   */
  public synchronized void startService()
    throws Exception
  {
    boolean guard = e.z;
    if (!guard)
    {
      if (this._state == 1) {
        return;
      }
      this._state = 0;
      this._thread = new Thread(this, "acme AdaptorServer");
      int priority = Thread.currentThread().getPriority();
      if (priority < 10) {
        priority++;
      }
      this._thread.setPriority(priority);
      xc.info("Start initializing socket.");
      initSocket();
      this._thread.start();
      this._state = 1;
      this._startTime = System.currentTimeMillis();
    }
  }
  
  /**
   * If the service is running, it is stopped and restarted so the new socket binds to this port. A
   * restart failure is logged and rethrown as a RuntimeException carrying only its text.
   */
  public void setPort(int port)
  {
    this._port = port;
    if (!e.z)
    {
      if (this._state != 1) {
        return;
      }
      xc.info("Set new port number. Restart service...");
      stopService();
    }
    try
    {
      startService();
    }
    catch (Exception exception)
    {
      xc.error(exception);
      throw new RuntimeException(exception.toString());
    }
  }
  
  /**
   * Passes the limit to the live socket server only. With no server the value is dropped and
   * _maxConnections keeps its old value for the next start.
   */
  public void setMaxConnections(int maxConnections)
  {
    j server = this._socketServer;
    if (!e.z && null == server) {
      return;
    }
    server.setMaxConnections(maxConnections);
  }
  
  /**
   * _state becomes 2 before the interrupt and close so that run does not log the resulting
   * IOException, and 3 afterwards. Clearing _socketServer makes the null-checked getters treat the
   * service as having no server.
   */
  public synchronized void stopService()
  {
    boolean guard = e.z;
    if (!guard)
    {
      if (this._state == 3) {
        return;
      }
      this._state = 2;
      this._thread.interrupt();
      if (this._socketServer != null) {
        this._socketServer.close();
      }
      this._state = 3;
      xc.info("AdaptorServer stopped");
    }
    this._socketServer = null;
  }
  
  /**
   * Same restart behaviour as setPort, applied to the bind address.
   */
  public void setIpAddress(InetAddress address)
  {
    this._ipAddress = address;
    if (!e.z)
    {
      if (this._state != 1) {
        return;
      }
      xc.info("Set new ip address. Restart service...");
      stopService();
    }
    try
    {
      startService();
    }
    catch (Exception exception)
    {
      xc.error(exception);
      throw new RuntimeException(exception.toString());
    }
  }
  
  public int getState()
  {
    return this._state;
  }
  
  public String getStateString()
  {
    // _state must be a valid index of STATES.
    return STATES[this._state];
  }
  
  public abstract String getProtocol();
  
  public String getName()
  {
    return getProtocol();
  }
  
  /**
   * Before the first start _startTime is 0, so the result is the raw current time.
   */
  public long getUptime()
  {
    return System.currentTimeMillis() - this._startTime;
  }
  
  public int getActiveClientCount()
  {
    j server = this._socketServer;
    if (!e.z && null == server) {
      return 0;
    }
    return server.getActiveClientCount();
  }
  
  /**
   * Stops the service before deregistration and clears both JMX references.
   */
  public void preDeregister()
    throws Exception
  {
    stopService();
    this._objectName = null;
    this._mbeanServer = null;
  }
  
  public void postDeregister() {}
  
  /**
   * A failed registration drops only the server reference; _objectName keeps the value set in
   * preRegister.
   */
  public void postRegister(Boolean registrationDone)
  {
    if (!registrationDone.booleanValue()) {
      this._mbeanServer = null;
    }
  }
  
  /**
   * Records the name and server, passes the server to an existing socket server, and returns the
   * given name unchanged.
   */
  public ObjectName preRegister(MBeanServer server, ObjectName name)
    throws Exception
  {
    this._objectName = name;
    this._mbeanServer = server;
    j socketServer = this._socketServer;
    if (!e.z && null == socketServer) {
      return name;
    }
    socketServer.setMBeanServer(this._mbeanServer);
    return name;
  }
  
  /**
   * Example: snmp and 161 give Adaptor:name=snmp, port=161, vendor=fenbeTix; the string is also
   * logged at debug level.
   */
  public static String getObjectName(String name, int port)
  {
    String objectName = "Adaptor:name=" + name + ", port=" + port + ", vendor=fenbeTix";
    xc.debug("ObjectName", objectName);
    return objectName;
  }
  
  /**
   * A null address falls back to the port-only form. Example: snmp, ::1 and 161 give
   * Adaptor:name=snmp, address=0_0_0_0_0_0_0_1, port=161, vendor=fenbeTix.
   */
  public static String getObjectName(String name, InetAddress address, int port)
  {
    if (!e.z && null == address) {
      return getObjectName(name, port);
    }
    String hostAddress = address.getHostAddress();
    // Colons (IPv6) are not allowed in an unquoted ObjectName value
    if (hostAddress.indexOf(":") >= 0) {
      hostAddress = hostAddress.replace(':', '_');
    }
    String objectName = "Adaptor:name=" + name + ", address=" + hostAddress + ", port=" + port + ", vendor=fenbeTix";
    xc.debug("ObjectName", objectName);
    return objectName;
  }
}
