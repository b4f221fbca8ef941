package com.fenbetix.protocol;

import com.fenbetix.core.jmx.State;
import com.fenbetix.core.network.TransportLayer;
import com.fenbetix.core.network.TcpTransportLayer;
import com.fenbetix.core.network.UdpTransportLayer;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The Session is an abstract class, which implements the base network
 * session class.
 */
public abstract class Session extends ListenerManager implements Serializable, State {
    /**
     * The UDP transport
     */
    public final static int UDP = 0;

    /**
     * The TCP transport
     */
    public final static int TCP = 1;

    /**
     * The default timeout in milliseconds
     */
    public final static int DEFAULT_TIME_OUT = 60000;

    /**
     * The target.
     */
    protected Target _target = null;

    /**
     * The transport layer
     */
    protected TransportLayer _transportLayer = null;

    /**
     * Timeout in milliseconds
     */
    protected int _timeout = DEFAULT_TIME_OUT;

    /**
     * The number of max tries
     */
    protected int _tries = 3;

    /**
     * State of the session
     */
    protected int _state = 3;

    /**
     * for receiving asyncRequest in another thread
     */
    protected ListenThread _thread = null;

    protected transient InetAddress _localAddr;
    protected transient int _localPort;

    protected Session() {
    }

    /**
     * Construct a Session object with specified transport type.
     *
     * @param transportType UDP or TCP
     * @see #UDP
     * @see #TCP
     */
    protected Session(int transportType) {
        _transportLayer = getTransportLayer(transportType);
    }

    /**
     * Construct a Session object using the specified transport layer.
     *
     * @param transportLayer The Transport Layer
     */
    protected Session(TransportLayer transportLayer) {
        _transportLayer = transportLayer;
    }

    /**
     * Creates a new session with the given transport type, connecting to the specified
     * agent, and using the default timeout and retry defaults.
     *
     * @param host target host
     * @param port target port
     * @param type One of UDP or TCP.
     * @exception IOException if connect fails
     */
    protected Session(String host, int port, int type)
        throws IOException {
        this(host, port, type, null, 0);
    }

    /**
     * Creates a new session with the given transport type
     * connecting to the  specified agent and using the default
     * timeout and retry defaults.
     *
     * @param host  The target host
     * @param port  The target port
     * @param remoteDatagramType UDP or TCP
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @exception IOException on error
     */
    protected Session(String host, int port, int remoteDatagramType, InetAddress localAddr, int localPort) throws IOException {
        this(host, port, remoteDatagramType, localAddr, localPort, 0);
    }

    /**
     * Creates a new session with the given transport type
     * connecting to the  specified agent and using the default
     * timeout and retry defaults.
     *
     * @param host  The target host
     * @param port  The target port
     * @param remoteDatagramType UDP or TCP
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @param socketDatagramType socket type passed to the transport layer
     * @exception IOException on error
     */
    protected Session(String host, int port, int remoteDatagramType, InetAddress localAddr, int localPort, int socketDatagramType) throws IOException {
        super();
        // controlFlag is read before open(), and Logger.controlCounter is bumped after it when the
        // flag is nonzero.
        int xb = ListenerManager.controlFlag;

        _transportLayer = getTransportLayer(remoteDatagramType);
        open(host, port, localAddr, localPort, socketDatagramType);

        if(xb != 0) {
            int b = Logger.controlCounter + 1;
            Logger.controlCounter = b;
        }
    }

    /**
     * Creates a new session with the given transport type
     * connecting to the  specified agent and using the default
     * timeout and retry defaults.
     *
     * @param host  The target host
     * @param port  The target port
     * @param remoteTransportLayer the transport layer to use
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @param socketDatagramType socket type passed to the transport layer
     * @exception IOException on error
     */
    protected Session(String host, int port, TransportLayer remoteTransportLayer, InetAddress localAddr, int localPort, int socketDatagramType) throws IOException {
        super();

        int xb = ListenerManager.controlFlag;

        _transportLayer = remoteTransportLayer;
        open(host, port, localAddr, localPort, socketDatagramType);

        // Mirrors the constructor above: a nonzero Logger.controlCounter increments
        // ListenerManager.controlFlag.
        if(Logger.controlCounter != 0) {
            xb += 1;
            ListenerManager.controlFlag = xb;
        }
    }

    /**
     * Creates a new session with the given transport type
     * connecting to the  specified agent and using the default
     * timeout and retry defaults.
     *
     * @param target The target
     * @param transportType Either UDP or TCP
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @see Session#UDP
     * @see Session#TCP
     * @exception IOException on error
     */
    protected Session(Target target, int transportType, InetAddress localAddr, int localPort) throws IOException {
        // _target is assigned only after the connection is opened.
        this(target.getHost(), target.getPort(), transportType, localAddr, localPort);
        _target = target;
    }

    /**
     * Reopen the session. It can be used to connect to another
     * target at run time.
     *
     * @param target The target
     * @exception IOException if connect fails
     */
    protected void reopen(Target target) throws IOException {
        _state = 0;
        // The address and port saved by the last successful open() are reused.
        open(target, _localAddr, _localPort);
        // Clears the listener thread reference so startThread() creates a new thread for the
        // reopened session.
        _thread = null;
    }

    /**
     * Opens the transport connection.
     *
     * @param host target host name
     * @param port target port
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @exception IOException if there is error in opening the transport connection.
     */
    protected void open(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        open(host, port, localAddr, localPort, 0);
    }

    /**
     * Opens the transport connection.
     *
     * @param host    target host name
     * @param port    target port
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @param socketDatagramType socket type passed to the transport layer
     * @exception IOException if there is error in opening the transport connection.
     */
    protected void open(String host, int port, InetAddress localAddr, int localPort, int socketDatagramType) throws IOException {
        int xb = ListenerManager.controlFlag;

        // When controlFlag is 0, an already open session (state 1) is left unchanged.
        if(xb == 0) {
            if(_state == 1) {
                return;
            }
        }

        // The state is 3 during opening, so a failure leaves it at 3.
        _state = 3;

        // When controlFlag is nonzero, the transport is never opened, yet the state still becomes
        // 1.
        if(xb == 0) {
            if(host == null) {
                Logger.error("host is null");
                throw new IOException("host is null");
            }

            _transportLayer.open(host, port, localAddr, localPort, socketDatagramType);

            _localPort = localPort;
            _localAddr = localAddr;
            _state = 0;
        }

        try {
            int timeout = _timeout;
            //force the _transportLayer to set timeout
            _timeout = -1;
            setTimeout(timeout);
        } catch(SocketException e) {
            Logger.error(e);
        }

        // Reached only if nothing above threw; a SocketException from setTimeout is logged, not
        // thrown.
        _state = 1;
	}


    /**
     * Opens the transport connection with specified target object.
     *
     * @param target The target
     * @param localAddr Local IP address to use
     * @param localPort Local port to use
     * @exception IOException if there is error in opening the transport connection.
     */
    protected void open(Target target, InetAddress localAddr, int localPort) throws IOException {
        open(target.getHost(), target.getPort(), localAddr, localPort, 0);
        _target = target;
    }


    /**
     * Set the transport layer of the session.
     *
     * @param transportType The style of transport. UDP or TCP.
     * @see #UDP
     * @see #TCP
     */
    public void setTransportLayer(int transportType) {
        _transportLayer = getTransportLayer(transportType);
    }

    /**
     * Set a self-defined transport layer. The transport layer must implement
     * com.fenbetix.core.network.TransportLayer
     *
     * @param transport The transport layer
     */
    public void setTransportLayer(TransportLayer transport) {
        _transportLayer = transport;
    }

    /**
     * Get the transport layer.
     *
     * @return The transport layer.
     */
    public TransportLayer getTransportLayer() {
        return _transportLayer;
    }

    /**
     * Get the timeout in milliseconds.
     *
     * @return The timeout in milliseconds.
     */
    public int getTimeout() {
        return _timeout;
    }

    /**
     * Modify the timeout in milliseconds
     *
     * @param timeout The timeout in milliseconds
     */
    public void setTimeout(int timeout) throws SocketException {
        _timeout = timeout;
    }

    /**
     * Get the number of retries to send a message before timeout.
     *
     * @return The number of retries.
     */
    public int getRetries() {
        // _tries counts the first attempt, so retries = tries - 1; e.g. the default of 3 tries
        // gives 2 retries.
        return _tries - 1;
    }

    /**
     * Modify the number of retries to send a message before timeout.
     *
     * @param tries The number of retries
     */
    public void setRetries(int tries) {
        _tries = tries + 1;
    }

    /**
     * Closes the transport connection.
     */
    public void close() {
        _state = 3;
        TransportLayer t = _transportLayer;

        // With controlFlag 0, a null transport is skipped; otherwise t.close() runs and throws on
        // null.
        if(ListenerManager.controlFlag == 0) {
            if(t == null) {
                return;
            }

            t = _transportLayer;
        }

        t.close();
    }

    public Target getTarget() {
        return _target;
    }

    public void setTarget(Target target) {
        _target = target;
    }

    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * Get the state of the session.
     *
     * @return The current state of the session object
     * @see #STATES
     */
    public int getState() {
        return _state;
    }

    /**
     * same as getState(), but returns a string
     *
     * @return the current state
     */
    public String getStateString() {
        // Indexes STATES directly, so _state must be a valid index.
        return STATES[_state];
    }

    /**
     * Get the transport layer determined by transport type.
     *
     * @param transportType The transportType
     * @return The corresponding transport layer
     */
    protected TransportLayer getTransportLayer(int transportType) {
        int t = transportType;

        // UDP maps to a UDP layer only while controlFlag is 0; TCP always maps to a TCP layer;
        // anything else throws.
        if(ListenerManager.controlFlag == 0) {
            if (t == UDP) {
                return new UdpTransportLayer();
            }

            t = transportType;
        }

        if (t == TCP) {
            return new TcpTransportLayer();
        }

        throw new IllegalArgumentException("Unknown transport layer");
    }

    /**
     * Synchronized, so concurrent calls start at most one listener thread while controlFlag is 0.
     */
    public synchronized void startThread() {
        ListenThread t = _thread;

        if(ListenerManager.controlFlag == 0) {
            if (t != null) {
                return;
            }

            //create another thread
            Logger.debug("Start a thread to listen for async. responses");
            _thread = new ListenThread(this);
            t = _thread;
        }

        // Thread.start on a thread that has already started throws IllegalThreadStateException.
        t.start();
    }

    /**
     * Should throw TimeoutException to make ListenThread retry; any other IOException ends the
     * listener.
     */
    protected abstract Object receiveObject() throws IOException;
}
