package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.BrowserConfig;
import com.fenbetix.app.mibbrowser.LoggerSetup;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.SocketServer;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Result;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.util.AppLogger2;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;

import javax.management.MBeanServer;

/**
 * The companion server the browser connects to on TCP 11899. It receives the traps on the
 * browser's configured trap ports and hands them to the clients that asked for them, polls the
 * watch items, and serves each client through its own ClientHandler.
 */
public class NetworkServer extends ConfigurableServer implements MessageListener
{
	public static final int PORT = 11899;

	private static NetworkServer _instance;

	/**
	 * volatile because reloadConfig replaces the receiver while client threads read it.
	 */
	private volatile TrapReceiver _transportServer;
	private final HashSet _clients = new HashSet(); //of ClientConnection
	/**
	 * Each set is guarded by its own monitor, never by the server's lock.
	 */
	private final HashSet _trapClients = new HashSet(); //clients that started the trap receiver

	NetworkServer(MBeanServer mbeanServer)
	{
		super(mbeanServer);
	}

	public static void main(String[] args) throws IOException
	{
		// These flags are set before the configuration loads, so code that reads them sees server
		// mode.
		BrowserConfig.IS_SERVER = true;
		MainFrame.IS_GUI = false;
		_instance = new NetworkServer(ManagementFactory.getPlatformMBeanServer());
		_instance.start(PORT);
	}

	public static NetworkServer getInstance()
	{
		return _instance;
	}

	/**
	 * Loads the configuration and the MIBs, opens the trap receiver and the watch handler, then
	 * accepts the clients on the given port.
	 */
	void start(int port) throws IOException
	{
		MainFrame.loadConfig();
		LoggerSetup.setupLogger();
		AppLogger2.setLevel(MainFrame.getConfig().getLoggingLevel());
		TrapProcessor.loadAllMibs();
		// The listening port is bound before the trap receiver opens, so a port already in use
		// fails start early.
		ServerSocket serverSocket = new ServerSocket(port);
		openTrapReceiver();
		new WatchAlarmHandler();
		new Thread(new ConnectionAcceptor(this, port, serverSocket), "ConnectionAcceptor").start();
	}

	/**
	 * Binds a new trap receiver on the configured trap ports, transport and bind address, and
	 * starts it.
	 */
	private void openTrapReceiver()
	{
		_transportServer = new TrapReceiver(MainFrame.getConfig(), this, null);
		// After a failed bind the receiver stays assigned but is not started.
		if ( _transportServer.bind() )
		{
			_transportServer.start();
		}
	}

	static TrapReceiver getTransportServer(NetworkServer server)
	{
		return server._transportServer;
	}

	/**
	 * A received trap goes through the trap processor, which sends it to the trap clients.
	 */
	public void handleMsg(Object source, Result msg)
	{
		// Only SNMPv1 traps and v2 notifications are passed on; any other result is dropped.
		if ( !(msg instanceof SnmpV1Trap) && !(msg instanceof SnmpV2Notification) )
		{
			return;
		}
		HashSet clients;
		synchronized (_trapClients)
		{
			// The set is copied under the lock so that processing does not hold the lock while
			// sending to clients.
			clients = new HashSet(_trapClients);
		}
		TrapProcessor.processTrap(msg, MainFrame.getConfig(), null, clients);
	}

	/**
	 * Sends the message to every connected client; a client that fails is dropped.
	 */
	public void send(Message msg)
	{
		ArrayList clients;
		synchronized (_clients)
		{
			// The set is copied so that removeClient can run during the loop without disturbing
			// the iteration.
			clients = new ArrayList(_clients);
		}
		for (int i = 0; i < clients.size(); i++)
		{
			ClientConnection client = (ClientConnection) clients.get(i);
			try
			{
				client.send(msg);
			}
			catch (IOException e)
			{
				// removeClient also removes the failed client from the trap clients.
				removeClient(client);
			}
		}
	}

	void addClient(ClientConnection client)
	{
		synchronized (_clients)
		{
			_clients.add(client);
		}
	}

	void removeClient(ClientConnection client)
	{
		synchronized (_clients)
		{
			_clients.remove(client);
		}
		setTrapClient(client, false);
	}

	/**
	 * Because both are sets, adding a client twice or removing an absent one has no effect.
	 */
	void setTrapClient(ClientConnection client, boolean wantsTraps)
	{
		synchronized (_trapClients)
		{
			if ( wantsTraps )
			{
				_trapClients.add(client);
			}
			else
			{
				_trapClients.remove(client);
			}
		}
	}

	/**
	 * Reads the trap receiver's file (trapd.xml) or the browser's configuration again. A new
	 * trapd.xml closes the trap receiver and opens a new one on its settings.
	 */
	protected synchronized void reloadConfig(String configFileName)
	{
		AppLogger2.info("Reload " + configFileName);
		// The choice depends only on the file name's ending.
		if ( configFileName.endsWith("trapd.xml") )
		{
			BrowserConfig.reloadTrapdConfig();
			// The old receiver is closed before the new one binds the same configured ports.
			_transportServer.close();
			openTrapReceiver();
		}
		else
		{
			MainFrame.reloadConfig();
		}
	}

	/**
	 * Returns 0 and ignores the data; traps come in through handleMsg.
	 */
	public int handleData(SocketServer conn, Object connData, RawPacket data)
	{
		return 0;
	}
}
