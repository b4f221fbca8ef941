package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * Single-threaded UDP server in which one data handler receives every datagram.
 */
public class UdpSocketServer implements SocketServer {
    protected DataHandlerFactory _dataHandlerFactory;
    protected DataHandler _dataHandler;
    protected transient DatagramSocket _serverSocket;
    protected int _recvBufSize;

    protected boolean _isRunning = false;

    /**
     * Static, so it affects every UdpSocketServer opened afterwards.
     */
    private static boolean reuseAddress=true;

    /**
     * mbean server
     */
    protected MBeanServer _mbeanServer = null;


    /**
     * @param server MBeanServer
     */
    public void setMBeanServer(MBeanServer server) {
        _mbeanServer = server;
    }

    public MBeanServer getMBeanServer(){
        return _mbeanServer;
    }


    public void setDataHandler(DataHandler dataHandler) {
        _dataHandler = dataHandler;
    }

    public Object getServerSocket() {
        return _serverSocket;
    }

    public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
        _dataHandlerFactory = dataHandlerFactory;
    }

    /**
     * Open a UDP agent
     *
     * @param port target port
     * @param recvBufSize Receive buffer size
     * @exception IOException
     */
    public void open(int port, int recvBufSize) throws IOException {
        open(port, recvBufSize, null);
    }

    /**
     * Open a UDP agent
     *
     * @param port target port
     * @param recvBufSize Receive buffer size
     * @exception IOException
     */
    public void open(int port, int recvBufSize, InetAddress localIP) throws IOException {
        if(UdpTransportLayer.isJDK14) {
            // The socket is created unbound so address reuse can be set before binding, since it
            // only takes effect before bind.
            _serverSocket = new DatagramSocket(null);
            _serverSocket.setReuseAddress(reuseAddress);

            SocketBinder.bind(localIP, port, _serverSocket);
        } else {
            if(localIP == null) {
                _serverSocket = new DatagramSocket(port);
            } else {
                _serverSocket = new DatagramSocket(port, localIP);
            }
        }

        // recvBufSize is both the socket buffer size and the maximum datagram size read; longer
        // datagrams are truncated.
        _serverSocket.setReceiveBufferSize(recvBufSize);
        _recvBufSize = recvBufSize;
        _isRunning = true;
    }

    public void setMaxConnections(int maxCon)
    {
        //currently UDP agent is always single-threaded.
    }

    /**
     * Set the timeout between recvs on the socket.
     * By default, there is no timeout
     * @param timeout timeout in millisecs
     */
    public void setTimeout(int timeout) throws SocketException {
        _serverSocket.setSoTimeout(timeout);
    }

    /**
     * Close the UDP agent (socket).
     * The method must be called when this agent is no longer used
     * otherwise it may leak port.
     */
    public void close()
    {
        _isRunning = false;
        if (_serverSocket != null)
            _serverSocket.close();
        _serverSocket = null;
    }

    /**
	 * Get the type of transport protocol: TCP, UDP, etc.
	 *
	 * @return the type
	 */
    public int getType() {
        // Type code 0 here versus 1 in TcpSocketServer.
        return 0;
    }

    /**
     * Start the UDP agent(socket) and wait for request.
     *
     * The method returns when close() called by another thread
     *
     * @exception IOException
     */
    public int process() throws IOException {
		int ret = 0;
        // A handler set via setDataHandler takes precedence over the factory.
        if(_dataHandler == null) {
            _dataHandler = _dataHandlerFactory.newDataHandler();
        }

        _dataHandler.initialize();

        while(_isRunning) {
            try {
                // A new buffer for each packet, because the data is passed on without being
                // copied.
                byte[] recvBuffer = new byte[_recvBufSize];
                DatagramPacket packet = new DatagramPacket(recvBuffer, recvBuffer.length);
                packet.setLength(_recvBufSize);

                _serverSocket.receive(packet);
                byte[] data = packet.getData();
                int len = packet.getLength();

                TransportData transportData = new TransportData(data, len);
                UdpSocketData socketData = new UdpSocketData(_serverSocket, packet);

                // Handling happens inline, so a slow handler delays the next receive.
                _dataHandler.handleData(this, socketData, transportData);

                if (_dataHandler.shouldExit()) {
                    break;
                }
            } catch(IOException e) {
				// Errors after close(), or from the socket being closed, are expected on shutdown
				// and are not logged; other errors are logged and the loop continues.
				if(_isRunning == true && e.toString().indexOf("socket closed") < 0) {
					Logger.warn(e);
				}
            }
        } // while loop

        Logger.info("Return from UdpSocketServer.process");

		return ret;
    }

    /**
     * Get the number of clients connected to this agent
     *
     * @return the number of clients connected to this agent
     */
    public int getActiveClientCount() {
        // Always 1, because UDP has no per-client connections.
        return 1;
    }

    protected void finalize() throws Throwable
    {
        try {
            close();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * the default value of reuseAddress is true
     */
    public static void setReuseAddress(boolean reuseaddr){
        reuseAddress = reuseaddr;
    }
}
