/*
 * Runs the accept loop for one TCP port. Each accepted socket goes to a new ClientHandler, tied to
 * the network server's transport server, on its own thread.
 */
package com.fenbetix.server;

import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class ConnectionAcceptor implements Runnable
{

	final int port;
	final ServerSocket serverSocket;
	final NetworkServer networkServer;


	ConnectionAcceptor(NetworkServer networkServer, int port, ServerSocket serverSocket)
	{
		this.networkServer = networkServer;
		this.port = port;
		this.serverSocket = serverSocket;
	}

	public void run()
	{
		AppLogger2.info("Listening for new connection @ TCP port " + port);
		while(true)
		{
			Socket socket = null;
			try
			{
				socket = serverSocket.accept();
			}
			catch(IOException e)
			{
				// With controlFlag 0, an accept failure such as a closed socket ends the loop and
				// this thread.
				if ( Message.controlFlag == 0 )
				{
					break;
				}
			}
			AppLogger2.info("Got a new connection");
			ClientHandler handler = new ClientHandler(socket, NetworkServer.getTransportServer(networkServer));
			Thread thread = new Thread(handler);
			thread.start();
		}
	}

}
