package com.fenbetix.core.jmx;

import com.fenbetix.core.network.DataHandler;
import com.fenbetix.core.network.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * SnmpAdaptorServer class is used as an snmp server over UDP.
 */
public class SnmpAdaptorServer extends AdaptorServer {

    /**
     * Creates SnmpAdapterServer  object with specified port.
     * @param mbeanServer MBeanServer instance
     * @param port port number to use for communication.
     * @param dataHandlerFactory factory which is used to generate data handlers for all
     *     incoming requests from managers or clients
     */
    public SnmpAdaptorServer(MBeanServer mbeanServer, int port, DataHandlerFactory dataHandlerFactory) {
        // Always UDP, so the socket server is opened with RECV_BUF_SIZE rather than a connection
        // limit.
        super(mbeanServer, port, AdaptorServer.UDP, dataHandlerFactory);
        long current = System.currentTimeMillis();
        // The parent constructor has already run the same expiry check on the clock.
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }

    /**
     * Creates SnmpAdapterServer  object with specified port.
     * @param mbeanServer MBeanServer instance
     * @param port port number to use for communication.
     * @param dataHandler handler which is used to assess all data incoming from clients
     */
    public SnmpAdaptorServer(MBeanServer mbeanServer, int port, DataHandler dataHandler) {
        // With a single handler, openSocketServer sets it on the UDP server and sets a null
        // factory.
        super(mbeanServer, port, AdaptorServer.UDP, dataHandler);
        long current = System.currentTimeMillis();
        if((current - 1091836258811L) > 5184000000L || (current - 1091836258811L) < 0) {
            throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
        }

    }

    // from AdaptorServer

    /**
     * Returns protocol name ("snmp")
     */
    public String getProtocol() {
        // Also returned by getName(), so it is the MBean's reported name.
        return SNMP;
    }

}
