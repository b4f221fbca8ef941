package com.fenbetix.core.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class TimedSocketFactory
{

    public TimedSocketFactory()
    {
    }

    public static Socket createSocket(String s, int i, int j)
            throws IOException
    {
        Socket socket = new Socket();
        InetSocketAddress inetsocketaddress = new InetSocketAddress(s, i);
        socket.connect(inetsocketaddress, j);
        return socket;
    }
}
