/*
 * Creates an unconnected Socket and connects it with a timeout in milliseconds, so a slow peer
 * raises SocketTimeoutException; per Socket.connect, 0 waits without limit.
 */
package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class TimedSocketFactory
{

    public TimedSocketFactory()
    {
    }

    public static Socket createSocket(String host, int port, int connectTimeout)
            throws IOException
    {
        Socket socket = new Socket();
        InetSocketAddress inetsocketaddress = new InetSocketAddress(host, port);
        socket.connect(inetsocketaddress, connectTimeout);
        return socket;
    }
}
