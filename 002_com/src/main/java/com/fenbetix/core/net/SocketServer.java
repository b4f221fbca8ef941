/*
 * A server contract where the caller opens a listening port, supplies a handler factory, then
 * calls process to serve clients until close. Extending Protocol lets implementations report a
 * type code.
 */
package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A <code>SocketServer</code> receives requests from clients
 * and reply.
 */

public interface SocketServer extends Protocol {
    public void open(int port, int backlog, InetAddress localAddress) throws IOException;
    
    public void open( int port, int numThreads ) throws IOException;
    
    public void setTimeout(int timeout) throws SocketException;
    
    public void close();
    
    /**
     * Each accepted connection gets its own handler from this factory.
     */
    public void setDataHandlerFactory( DataHandlerFactory factory );
    
    public void setDataHandler( DataHandler handler );
    
    /**
     * Runs the accept loop; TcpSocketServer blocks here until close clears its running flag.
     */
    public int process() throws IOException;
    
    public int getActiveClientCount();
    
    public void setMaxConnections( int maxConn );
    
    public int getType();
    
    public Object getServerSocket();
    
    public void setMBeanServer(javax.management.MBeanServer mbs);

    public javax.management.MBeanServer getMBeanServer();
}
