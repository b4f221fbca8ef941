/*
 * Binds an unbound DatagramSocket to a port and logs the choice, with a null address meaning all
 * local addresses.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

// use 1.4 API to bind
class SocketBinder {

  public static void bind(InetAddress addr, int port, DatagramSocket socket)
  throws IOException{

     // When RawPacket.licenseFlag is set, both log calls and the early return are skipped, so
     // every call reaches the final bind.
     if(!RawPacket.licenseFlag)
     {
         if(addr == null) {
	  	Logger2.info("Agent bound to all addresses at port " + port); 
		socket.bind(new InetSocketAddress(port));
		return;
         }
	  	Logger2.info("Agent bound to: " + addr + " at port " + port); 
     }
     socket.bind(new InetSocketAddress(addr, port));
  }
}
