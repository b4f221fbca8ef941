/*
 * Hands one received TransportData, with its server and socket, to a DataHandler on whatever
 * thread runs this task, then clears the server's running flag if the handler asks to exit.
 */
package com.fenbetix.core.network;

import java.net.Socket;

class HandlerTask implements Runnable
{
    DataHandler handler;
    TcpSocketServer server;
    Socket socket;
    TransportData data;
    final TcpClientHandler owner;
    
    public HandlerTask(TcpClientHandler owner,DataHandler handler,TcpSocketServer server,Socket socket,TransportData data)
    {
        this.owner=owner;
        this.handler=handler;
        this.server=server;
        this.socket=socket;
        this.data=data;
    }

    public void run()
    {
        handler.handleData(server,socket,data);

        //see if shutdown requested
        if (handler.shouldExit())
        {
            // Clearing this flag is the only way shown for a handler to stop the server.
            server._isRunning=false;
        }
    }
}
