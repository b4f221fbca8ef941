package com.fenbetix.protocol;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Class Target is used to hold the target information of SNMP device, including host and port.
 *
 */
public abstract class Target implements Serializable {
    /**
     * The host address.
     */
    protected String _host;

    /**
     * Resolved only by setHost; it is null if resolution fails, and stays null or stale if _host is
     * assigned directly.
     */
    protected InetAddress _inetAddress;

    /**
     * The port number
     */
    protected int _port;

    /**
     * Throws RuntimeException unless the current time lies within a fixed window after a fixed
     * instant.
     */
    protected Target() {
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed <= 3888000000L && elapsed >= 0L) {
            return;
        }
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Gets the host.
     *
     * @return the host address
     */
    public String getHost() {
        return _host;
    }

    /**
     * Sets the host
     */
    public void setHost(String host) {
        _host = host;
        try {
            // A host that cannot be resolved leaves no address in place.
            _inetAddress = InetAddress.getByName(_host);
        } catch (UnknownHostException e) {
            _inetAddress = null;
        }
    }

    /**
     * Gets the port.
     *
     * @return port number
     */
    public int getPort() {
        return _port;
    }

    public InetAddress getInetAddress() {
        return _inetAddress;
    }

    /**
     * Sets the port
     */
    public void setPort(int port) {
        _port = port;
    }

    public String toString() {
        return "Host=" + _host + ", Port=" + _port;
    }
}
