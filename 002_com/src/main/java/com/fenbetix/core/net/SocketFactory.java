/*
 * Opens a TCP socket whose connect step gives up after a timeout.
 */
package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketFactory {
    public static Socket createSocket(String hostname, int port, int timeout) throws IOException {
        Socket socket = new Socket();
        // A timeout of zero waits without limit.
        socket.connect(new InetSocketAddress(hostname, port), timeout);
        return socket;
    }
}
