package com.fenbetix.core.jmx;

import com.fenbetix.core.network.DataHandler;
import com.fenbetix.core.network.DataHandlerFactory;
import com.fenbetix.core.network.SocketServer;
import com.fenbetix.core.network.TcpSocketServer;
import com.fenbetix.core.network.UdpSocketServer;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Base component for server part of the protocol adaptor.
 * It realizes all process of initialization and startup/shutdown
 * of a protocol server. Also AdaptorServer contains basic
 * methods required by MBeanRegistration and AdaptorServerMBean interfaces.
 * @see SnmpAdaptorServer
 *
 */
public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, MBeanRegistration {

    //-------------------
    // Contants
    //-------------------
    /**
     * Constant which defines the maximum number of clients allowed to connect to this server.
     * If this limit is reached the server would reject incoming connection requests.
     */
    public static final int MAX_CONNECTIONS = 40;

    /**
     * Size of socket receive buffer in bytes
     */
    public static final int RECV_BUF_SIZE = 131072;

    /**
     * Transport layer: User Datagram Protocol
     */
    public static final int UDP = 0;

    /**
     * Transport layer: Transport Control Protocol
     */
    public static final int TCP = 1;

    /**
     * TCP variant whose TcpSocketServer is constructed with true.
     */
    protected static final int TCP_TL1 = 2;

    /**
     * TL1 protocol name
     */
    public static final String TL1 = "tl1";

    /**
     * SNMP protocol name
     */
    public static final String SNMP = "snmp";

    //-------------------
    // Mandatory attributes of adaptor server
    //-------------------
    /**
     * Port number used to communicate with client/server.
     */
    protected int _port;
    /**
     * Null until setIpAddress is called; passed as is to the socket server's open call.
     */
    protected InetAddress _ipAddress;
    protected MBeanServer _mbeanServer;
    protected ObjectName _objectName;

    /**
     * Helper class for generalized processing of client requests
     */
    protected SocketServer _socketServer;

    /**
     * Server socket, UDP, TCP or other
     */
    protected Object _serverSocket;

    /**
     * Metadata of this mbean.
     */
    protected MBeanInfo _mbeaninfo;

    /**
     * Time in milliseconds when this mbean started working
     */
    protected long _startTime;


    //-------------------
    // Protected attributes
    //-------------------

    /**
     * Maximum number of clients allowed to connect to this adaptor server (TCP)
     */
    protected int _maxConnections = MAX_CONNECTIONS;

    /**
     * Transport layer through which communication will be performed.
     * UDP or TCP
     */
    protected int _transportLayerType;

    /**
     * Factory which used to generate specific data handlers for each client
     * connection or datagram
     */
    protected DataHandlerFactory _dataHandlerFactory;

    /**
     * Data handler which used to interpret data received from clients
     */
    protected DataHandler _dataHandler;

    /**
     * Current state of this mbean (3 - offline).
     */
    protected int _state = 3;

    /**
     * Runs run(); a new thread is created on each startService.
     */
    private Thread serviceThread;



    /**
     * Creates AdaptorServer  object with specified port
     * @param server MBeanServer instance
     * @param port port number to use for communication.
     */
    protected AdaptorServer(MBeanServer server, int port) {
        // The transport type stays 0 (UDP) and both handler fields stay null.
        _mbeanServer = server;
        _port = port;
        long current = System.currentTimeMillis();
        // Construction throws once the clock is more than 5184000000 ms past the fixed instant, or
        // reads earlier than it.
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }
    }
    /**
     * Creates AdaptorServer  object with specified port
     * @param server MBeanServer instance
     * @param port port number to use for communication.
     * @param transportLayerType communication protocol (UDP, TCP)
     * @param dataHandlerFactory factory which is used to generate data handlers for all incoming
     *        requests from managers or clients
     */
    protected AdaptorServer(MBeanServer server, int port, int transportLayerType, DataHandlerFactory dataHandlerFactory) {
        _mbeanServer = server;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandlerFactory = dataHandlerFactory;
        _port = port;
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }


    /**
     * Creates AdaptorServer  object with specified port
     * @param server MBeanServer instance
     * @param port port number to use for communication.
     * @param transportLayerType communication protocol (UDP, TCP)
     * @param dataHandler handler which is used to assess all data incoming from clients
     */
    protected AdaptorServer(MBeanServer server, int port, int transportLayerType, DataHandler dataHandler) {
        _mbeanServer = server;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandler = dataHandler;
        _port = port;
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }

    /**
     * Open server socket, either UDP or TCP
     */
    private void openSocketServer() throws IOException {
        // Any transport type other than UDP, TCP or TCP_TL1 throws before _socketServer is used.
        if (_transportLayerType == TCP) {
            _socketServer = new TcpSocketServer();
            _socketServer.open(_port, _maxConnections, _ipAddress);
        }
        else if (_transportLayerType == TCP_TL1) {
            _socketServer = new TcpSocketServer(true);
            _socketServer.open(_port, _maxConnections, _ipAddress);
        }
        else if (_transportLayerType == UDP) {
            _socketServer = new UdpSocketServer();
            // For UDP the second argument is RECV_BUF_SIZE (131072 bytes), not a connection limit.
            _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
            // Only UDP gets the single shared handler; TCP depends on the factory set below.
            _socketServer.setDataHandler(_dataHandler);
        }
        else
            throw new IllegalArgumentException("Unknown transport layer type.");

        // The factory is set for every transport and is null when the DataHandler constructor was
        // used.
        _socketServer.setDataHandlerFactory(_dataHandlerFactory);
        if (_mbeanServer != null)
            _socketServer.setMBeanServer(_mbeanServer);
        _serverSocket = _socketServer.getServerSocket();
    }

    public Object getServerSocket() {
        return _serverSocket;
    }

    /**
     * Sets the port.
     */
    public void setPort(int newPort) {
        // Restarts only when online (state 1); otherwise the new port applies at the next
        // startService.
        _port = newPort;
        // restart service when online
        if (_state == 1) {
            Logger.info("Set new port number. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception e) {
                Logger.error(e);
                // Rethrown unchecked because the setter declares no exceptions.
                throw new RuntimeException(e.toString());
            }
        }
    }

    public void setIpAddress(InetAddress newIpAddress) {
        _ipAddress = newIpAddress;
        // restart service when online
        if (_state == 1) {
            Logger.info("Set new ip address. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception e) {
                Logger.error(e);
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * Sets the maximum number of connections
     */
    public void setMaxConnections(int maxConnections) {
        // Stored for the next startService; applied now only when a socket server is open.
        _maxConnections = maxConnections;
        if (_socketServer != null)
            _socketServer.setMaxConnections(maxConnections);
    }

    /**
     * Gets the host name
     */
    public String getHost() throws UnknownHostException {
        // Reports the local machine's name, not _ipAddress.
        return InetAddress.getLocalHost().getHostName();
    }

    /**
     * Gets the port number
     */
    public int getPort() {
        return _port;
    }

    //--------------------------------------
    //   Runnable methods
    //--------------------------------------

    /**
     * This method is receiver of new incoming connections in
     * an internal thread...
     */
    public void run() {
        try {
            // Blocks in the socket server's loop until it returns or throws.
            _socketServer.process();
        } catch (IOException e) {
            // errors are expected while the service is stopping or stopped
            if(_state != 3 && _state != 2) {
                Logger.error(e);
            }
        }
    }

    //--------------------------------------
    // AdaptorServer methods
    //--------------------------------------

    /**
     * Start the server. Perform socket creation and listening
     */
    public synchronized void startService() throws Exception {
        // Already online: no second thread or socket.
        if (_state == 1) {
            return;
        }

        _state = 0; // starting
        // start a thread to handle data
        serviceThread = new Thread(this, "vendor AdaptorServer");
        // One above the caller's priority, never above 10, the Java maximum.
        int priority = Thread.currentThread().getPriority();
        if (priority < 10)
            priority++;
        serviceThread.setPriority(priority);
        Logger.info("Start initializing socket.");
        // The socket opens before the thread starts, so run() finds _socketServer set; if opening
        // throws, _state stays 0 and no thread runs.
        openSocketServer();
        serviceThread.start();
        _state = 1; // online
        // Uptime is measured from here.
        _startTime = System.currentTimeMillis();
    }

    /**
     * Stops the adaptor server and closes socket.
     */
    public synchronized void stopService()  {
        // Already offline: nothing to stop.
        if (_state == 3)
            return;

        // State 2 is set before closing so run() treats the IOException from the closed socket as
        // expected and does not log it.
        _state = 2; // stopping
        serviceThread.interrupt();
        if(_socketServer != null){
            _socketServer.close();
        }
        _state = 3; // offline
        Logger.info("AdaptorServer stopped");
        // Clearing the reference makes getActiveClientCount return 0, and the next start builds a
        // new socket server.
        _socketServer = null;
    }

    //-------------------------------------
    //  -- AdaptorServerMBean methods --
    //-------------------------------------

    public int getState() {
        return _state;
    }

    public String getStateString() {
        // _state is only ever 0 to 3, used as an index into State.STATES.
        return State.STATES[_state];
    }

    public String getName() {
        return getProtocol();
    }

    public abstract String getProtocol();


    public long getUptime() {
        // Measured from the last startService; stopService does not reset _startTime.
        return System.currentTimeMillis() - _startTime;
    }
    //
    // end of the AdaptorServerMBean methods
    //-------------------------------------

    /**
     * Returns the number of active clients, 0 if the socket server is not open
     */
    public int getActiveClientCount() {
        if (_socketServer == null)
            return 0;
        return _socketServer.getActiveClientCount();
    }

    //-------------------------------------
    // MBeanRegistration methods
    //-------------------------------------

    public void postDeregister() {
    }

    public void postRegister(Boolean registrationDone) {
        // A failed registration drops the server reference taken in preRegister.
        if (!registrationDone.booleanValue())
            _mbeanServer = null;
    }

    public void preDeregister() throws Exception {
        // The service is stopped before deregistration, so no socket stays open after the MBean is
        // gone.
        stopService();
        _objectName = null;
        _mbeanServer = null;
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        _objectName = name;
        _mbeanServer = server;
        // set mbean server instance to socket server, so it
        // will be able to register/unregister it's mbeans
        if (_socketServer != null)
            _socketServer.setMBeanServer(_mbeanServer);
        return name;
    }

    //
    // End of MBeanRegistration methods
    //-------------------------------------

    public static String getObjectName(String protocol, InetAddress ipAddress, int port) {
        // Without an address the name has no address key, so the same protocol and port give a
        // different name than with one.
        if(ipAddress == null)
            return getObjectName(protocol, port);

        String name = "Adaptor:name=" + protocol + ", address=" + ipAddress.getHostAddress() + ", port=" + port + ", vendor=fenbeTix";
        Logger.debug("ObjectName", name);
        return name;
    }

    public static String getObjectName(String protocol, int port) {
        // Example: "snmp" and 161 give "Adaptor:name=snmp, port=161, vendor=fenbeTix".
        String name = "Adaptor:name=" + protocol + ", port=" + port + ", vendor=fenbeTix";
        Logger.debug("ObjectName", name);
        return name;
    }

    public static int counter = 0;
}
