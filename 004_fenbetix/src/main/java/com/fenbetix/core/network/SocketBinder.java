/*
 * Binds an unbound datagram socket at the given port, either on every local address or on one
 * chosen address, and logs which bind was made.
 */
package com.fenbetix.core.network;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class SocketBinder {

    public static void bind(InetAddress localIP, int port, DatagramSocket socket) throws IOException {
        // A null address selects the wildcard bind.
        if(localIP == null) {
            Logger.info("Agent bound to all addresses at port "+port);
            socket.bind(new InetSocketAddress(port));
        } else {
            Logger.info("Agent bound to: "+localIP+" at port "+port);
            socket.bind(new InetSocketAddress(localIP, port));
        }
    }

}
