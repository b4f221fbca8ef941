package com.fenbetix.core.net;

import java.net.Socket;

/*
 * handle the data of one packet
 */
class PacketTask implements Runnable {

   DataHandler dataHandler;
   TcpSocketServer server;
   Socket socket;
   RawPacket packet;
   final TcpConnectionHandler owner;

   public PacketTask(
   	TcpConnectionHandler owner,
   	DataHandler dataHandler,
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
	   // This runs on the connection's socket thread, so calls for one connection never overlap.
	   dataHandler.handleData(server, socket, packet);
	   // This stops the whole server, not just this connection. Every loop that checks _isRunning
	   // ends.
	   if(RawPacket.licenseFlag || dataHandler.shouldExit())
	       server._isRunning = false;
   }
}
