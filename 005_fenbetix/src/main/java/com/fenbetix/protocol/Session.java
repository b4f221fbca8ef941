package com.fenbetix.protocol;

import com.fenbetix.core.jmx.State;
import com.fenbetix.core.network.TcpTransportLayer;
import com.fenbetix.core.network.TransportLayer;
import com.fenbetix.core.network.UdpTransportLayer;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * This class representing an SNMP session which is an associations between
 * managers and agents.
 *
 */
public abstract class Session extends ListenerManager implements Serializable, State {
    /**
     * This is a session parameter specifying the underlying protocol is User Datagram Protocol.
     */
    public final static int UDP = 0;

    /**
     * This is a session parameter specifying the underlying protocol is Transmission Control Protocol.
     */
    public final static int TCP = 1;

    /**
     * Default timeout value. When the session is opened, its current timeout is
     * set to this value.
     */
    public final static int DEFAULT_TIME_OUT = 60000;

    /**
     * Stays null unless a Target constructor, open(Target, ...) or setTarget supplies one;
     * getTarget may return null.
     */
    protected Target _target = null;
    protected TransportLayer _transportLayer = null;
    protected int _timeout = DEFAULT_TIME_OUT;
    /**
     * Holds total attempts, not retries: getRetries returns _tries - 1, so this default means 2
     * retries.
     */
    protected int _tries = 1 + 2;
    /**
     * Same code as close() sets; open() returns early only when this is 1, the value it sets on
     * success.
     */
    protected int _state = 3;
    protected ListenThread _thread = null;

    /**
     * Transient, so a deserialized session has no local binding for reopen to reuse.
     */
    protected transient InetAddress _localAddr;   // local address to which the session's socket is bound
    protected transient int _localPort;           // local port to which the session's socket is bound

    /**
     * Every constructor ends with this check: it throws RuntimeException unless the current time
     * is within a fixed window after a fixed instant, including when the clock reads earlier than
     * that instant.
     */
    protected Session() {
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Throws IllegalArgumentException for anything other than UDP or TCP; the session is not
     * opened here.
     */
    protected Session(int transportItem) {
        _transportLayer = getTransportLayer(transportItem);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    protected Session(TransportLayer transport) {
        _transportLayer = transport;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Construct the session and open the session.
     *
     * @param Host        name of the host
     * @param RemotePort  remote port number
     * @param TransportLayer transport layer's type
     * @throws IOException if an exception occurred during opening resource.
     */
    protected Session(String Host, int RemotePort, int TransportLayer) throws IOException {
        // The delegated constructor has already opened the transport, so a failure in the time
        // check afterwards leaves a session that was opened but never returned.
        this(Host, RemotePort, TransportLayer, null, 0);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    protected Session(String Host, int RemotePort, int TransportLayer, InetAddress localAddr, int localPort)
            throws IOException {
        this(Host, RemotePort, TransportLayer, localAddr, localPort, 0);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Construct the session and open the session.
     *
     * @param Host           name of the host
     * @param RemotePort     remote port number
     * @param TransportLayer transport layer's type
     * @param localAddr      local address to which you want to bind
     * @param localPort      local port
     * @param options        options
     * @throws IOException if an exception occurred during opening resource.
     */
    protected Session(String Host, int RemotePort, int TransportLayer, InetAddress localAddr, int localPort, int options)
            throws IOException {
        // The transport must be assigned before open(), which calls straight into it.
        _transportLayer = getTransportLayer(TransportLayer);
        open(Host, RemotePort, localAddr, localPort, options);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    protected Session(String Host, int RemotePort, TransportLayer Transport, InetAddress localAddr, int localPort, int options)
            throws IOException {
        _transportLayer = Transport;
        open(Host, RemotePort, localAddr, localPort, options);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * The constructor makes an instance of this class with the given parameters.
     * Then opens the session with the specified parameters.
     *
     * @param target       the target host
     * @param transportType the transport layer's type
     * @throws IOException if an I/O error occurs
     */
    protected Session(Target target, int transportType) throws IOException {
        this(target, transportType, null, 0);
    }

    protected Session(Target target, int TransportLayer, InetAddress localAddr, int localPort) throws IOException {
        // The target's host and port are read before _target is set, so target must not be null.
        this(target.getHost(), target.getPort(), TransportLayer, localAddr, localPort);
        _target = target;
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Resetting the state to 0 makes open() proceed instead of returning early on an already open
     * session.
     */
    protected void reopen(Target target) throws IOException {
        _state = 0;
        open(target, _localAddr, _localPort);
        // The old listen thread reference is dropped without being stopped, so startThread can
        // create a new one.
        _thread = null;
    }

    protected void open(String Host, int RemotePort, InetAddress localAddr, int localPort) throws IOException {
        open(Host, RemotePort, localAddr, localPort, 0);
    }

    protected void open(String Host, int RemotePort, InetAddress localAddr, int localPort, int options) throws IOException {
        // Opening an open session does nothing, even with different host or port.
        if (_state == 1) {
            return;
        }
        _state = 3;
        if (Host == null) {
            Logger.error("host is null");
            throw new IOException("host is null");
        }
        // If this throws, the state stays 3 and the local address and port are not recorded.
        _transportLayer.open(Host, RemotePort, localAddr, localPort, options);
        _localPort = localPort;
        _localAddr = localAddr;

        _state = 0;
        try {
            // Setting _timeout to -1 first means an overriding setTimeout sees a changed value and
            // applies it to the new socket; a SocketException from that is logged and does not
            // fail the open.
            int timeout = _timeout;
            _timeout = -1;
            setTimeout(timeout);
        } catch (SocketException se) {
            Logger.error(se);
        }
        // State 1 is reached only after the transport opened and the timeout was reapplied.
        _state = 1;
    }

    /**
     * The method opens this session with specified parameters.
     *
     * @param target    the target host
     * @param localAddr the local address
     * @param localPort the local port
     * @throws IOException if an I/O error occurs
     */
    protected void open(Target target, InetAddress localAddr, int localPort) throws IOException {
        open(target.getHost(), target.getPort(), localAddr, localPort, 0);
        // _target is set only after a successful open; on failure it keeps its previous value.
        _target = target;
    }

    /**
     * Set the transport layer.
     *
     * @param transportType transport layer's type
     */
    public void setTransportLayer(int transportType) {
        // Replaces the transport without closing the old one.
        _transportLayer = getTransportLayer(transportType);
    }

    /**
     * Set the transport layer.
     *
     * @param transportLayer transport layer
     */
    public void setTransportLayer(TransportLayer transportLayer) {
        _transportLayer = transportLayer;
    }

    /**
     * Get the transport layer of this session.
     *
     * @return transport layer
     */
    public TransportLayer getTransportLayer() {
        return _transportLayer;
    }

    public int getTimeout() {
        return _timeout;
    }

    public void setTimeout(int timeout) throws SocketException {
        _timeout = timeout;
    }

    /**
     * Get the number of retries of the session if no response is received before the timeout.
     *
     * @return  the number of retries
     *
     * @see     #setRetries
     */
    public int getRetries() {
        // Inverse of setRetries; for example _tries of 3 gives 2.
        return _tries - 1;
    }

    /**
     * Set the number of retries of the session if no response is received before the timeout.
     *
     * @param retries   the number of retries
     *
     * @see     #getRetries
     */
    public void setRetries(int retries) {
        // A value of 0 means one attempt; negative values give zero or fewer attempts.
        _tries = retries + 1;
    }

    public void close() {
        // The state is marked closed even if there is no transport to close.
        _state = 3;
        if (_transportLayer != null)
            _transportLayer.close();
    }

    public Target getTarget() {
        return _target;
    }

    public void setTarget(Target target) {
        _target = target;
    }

    /**
     * When there are no more references to this session, close the socket.
     */
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * Gets the current state of a session. The state could be open, close, error or any of other state.
     *
     * @return an integer value
     */
    public int getState() {
        return _state;
    }

    public String getStateString() {
        // Indexes STATES by the raw state, so a value outside that array throws
        // ArrayIndexOutOfBoundsException.
        return STATES[_state];
    }

    protected TransportLayer getTransportLayer(int transportType) {
        if (transportType == UDP)
            return new UdpTransportLayer();
        if (transportType == TCP)
            return new TcpTransportLayer();
        throw new IllegalArgumentException("Unknown transport layer");
    }

    protected abstract Object receiveObject() throws IOException;

    /**
     * Synchronized so concurrent callers start at most one listen thread per session.
     */
    public synchronized void startThread() {
        if (_thread != null)
            return;
        Logger.debug("Start a thread to listen for async. responses");
        _thread = new ListenThread(this);
        _thread.start();
    }
}
