package com.fenbetix.core.net;

import java.net.Socket;

/*
 * handle data in a thread different from socket's
 */
class PacketTask implements Runnable {

   AdaptorSettings dataHandler;
   TcpSocketServer server;
   Socket socket;
   RawPacket packet;
   final TcpConnectionHandler owner;

   public PacketTask(
   	TcpConnectionHandler owner,
   	AdaptorSettings dataHandler,
   	TcpSocketServer server,
   	Socket socket,
   	RawPacket packet
   ){
       this.owner = owner;
       this.dataHandler = dataHandler;
       this.server = server;
       this.socket = socket;
       this.packet = packet;
   }

   @Override
   public void run() {
	   // This runs on a pool thread, so calls for one connection can overlap while sharing one
	   // AdaptorSettings copy.
	   dataHandler.handleData(server, socket, packet);
	   // This stops the whole server, not just this connection. Every loop that checks _isRunning
	   // ends.
	   if(RawPacket.licenseFlag || dataHandler.shouldExit())
	       server._isRunning = false;
   }
}
