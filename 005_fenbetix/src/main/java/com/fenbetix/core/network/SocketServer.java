/*
 * Listening-side contract: open on a port, optionally with a local address, then call process
 * repeatedly to serve clients. Received data goes to a handler that is either set directly or made
 * by a factory. It also exposes the active client count, a connection limit, the protocol type,
 * the underlying socket object and an MBeanServer.
 */
package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

public interface SocketServer
        extends ProtocolType
{
    abstract void open(int port, int i1, InetAddress inetaddress)
            throws IOException;

    abstract void open(int port, int j)
            throws IOException;

    abstract void setTimeout(int milliseconds)
            throws SocketException;

    abstract void close();

    abstract void setDataHandlerFactory(DataHandlerFactory datahandlerfactory);

    abstract void setDataHandler(DataHandler datahandler);

    abstract int process()
            throws IOException;

    abstract int getActiveClientCount();

    abstract void setMaxConnections(int maxConnections);

    abstract int getType();

    abstract Object getServerSocket();

    abstract void setMBeanServer(MBeanServer mbeanserver);

    abstract MBeanServer getMBeanServer();
}
