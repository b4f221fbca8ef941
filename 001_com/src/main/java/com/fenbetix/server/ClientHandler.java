package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.Expression;
import com.fenbetix.app.mibbrowser.ExpressionDialog;
import com.fenbetix.app.mibbrowser.ExpressionPollRegistry;
import com.fenbetix.app.mibbrowser.LicenseAction;
import com.fenbetix.app.mibbrowser.PollJob;
import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.TrapContext;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.app.mibbrowser.database.TrapDatabase;
import com.fenbetix.app.mibbrowser.database.TrapListener;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.app.mibbrowser.trapaction.ConfigFlags;
import com.fenbetix.app.mibbrowser.trapaction.RuleStore;
import com.fenbetix.util.AppLogger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MonitorScheduler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

/**
 * Serves one connected browser: reads its messages (the header Message.marshall writes, then two
 * longs for types 6 and 7, nothing for the bare requests 3, 4, 17, 29 and 36, one serialized
 * object otherwise) and carries them out, answering on the same socket.
 */
class ClientHandler implements Runnable, TrapListener
{
	private final Socket _socket;
	private ClientConnection _client;

	/**
	 * The trap receiver's state is read from the server when asked for, since a new trapd.xml
	 * replaces the receiver.
	 */
	ClientHandler(Socket socket, TrapReceiver trapReceiver)
	{
		_socket = socket;
	}

	public void run()
	{
		NetworkServer server = NetworkServer.getInstance();
		try
		{
			// The client is registered before reading starts, so broadcasts reach it from the
			// start.
			_client = new ClientConnection(_socket);
			server.addClient(_client);
			DataInputStream in = new DataInputStream(new BufferedInputStream(_socket.getInputStream()));
			// Each message begins with the version check; a wrong version ends the loop and the
			// connection.
			while ( Message.checkVersion(in) )
			{
				byte type = Message.unmarshallByte(in);
				// The id is copied into replies so the client can pair each answer with its
				// request.
				int id = in.readInt();
				handleMessage(server, in, type, id);
			}
			AppLogger2.error("Unknown message version, connection closed");
		}
		catch(IOException e)
		{
			AppLogger2.info("Connection closed");
		}
		finally
		{
			// _client is still null if ClientConnection's constructor threw; in that case
			// removeClient finds nothing to remove.
			server.removeClient(_client);
			IoUtil.safeClose(_socket);
		}
	}

	void handleMessage(NetworkServer server, DataInputStream in, byte type, int id) throws IOException
	{
		Object data = null;
		long first = 0;
		long second = 0;
		// The body layout depends on the type and must match what the sender wrote, or every
		// following message is misread.
		if ( type == 6 || type == 7 )
		{
			first = in.readLong();
			second = in.readLong();
		}
		else if ( type != 3 && type != 4 && type != 17 && type != 29 && type != 36 )
		{
			// unmarshall returns null when the object cannot be read or its class is rejected by
			// the filter.
			data = ServerMessage.unmarshall(in);
		}

		switch (type)
		{
			case 1: //trapd.xml
			case 2: //mibbrowser.xml
				// Type 1 writes the trap receiver's file and type 2 the browser's configuration;
				// in both cases the content is the first element of an Object array.
				String fileName = type == 1 ? TrapConfig.createFileName() : MibBrowserUtil.getConfigDirectory() + "/mibbrowser.xml";
				FileWriter fw = new FileWriter(fileName);
				fw.write((String) ((Object[]) data)[0]);
				fw.close();
				// reloadConfig chooses its action from the file name, so a trapd.xml name reopens
				// the trap receiver.
				server.reloadConfig(fileName);
				break;
			case 3:
				server.setTrapClient(_client, false);
				break;
			case 4:
				// Type 3 stops traps for this client; type 4 starts them and reports whether the
				// receiver is open.
				server.setTrapClient(_client, true);
				TrapReceiver receiver = NetworkServer.getTransportServer(server);
				// A null or closed receiver is reported as false.
				_client.send(new TrapdStatusMessage(this, receiver != null && receiver.isOpen()));
				break;
			case 6:
				// This handler is passed as the TrapListener, so each imported trap arrives
				// through handleTrap.
				TrapDatabase.importDataToTrapTable(this, first, second);
				break;
			case 7:
				// Only first is used; second was still read so that the stream stays aligned.
				TrapDatabase.doDeleteTrapsRecordBeforeTime(first);
				break;
			case 8:
				WatchItem watch = (WatchItem) data;
				ConfigStore.doUpdateWatchItem(watch);
				// The old schedule is removed before the updated item is added, so the item is not
				// scheduled twice.
				MonitorScheduler.getInstance().removeSchedule(watch.getID());
				MonitorScheduler.getInstance().addScheduleJob(watch);
				break;
			case 9:
				int[] watchIds = (int[]) data;
				for (int i = 0; i < watchIds.length; i++)
				{
					ConfigStore.doRemoveWatchItem(watchIds[i]);
					MonitorScheduler.getInstance().removeSchedule(watchIds[i]);
				}
				break;
			case 10:
				reply(10, id, ConfigStore.doGetWatchItems());
				break;
			case 11:
				List watches = (List) data;
				for (int i = 0; i < watches.size(); i++)
				{
					WatchItem item = (WatchItem) watches.get(i);
					// The stored ID replaces the item's own. Only a positive ID gets scheduled,
					// and the list carrying the new IDs is sent back.
					item.setID(ConfigStore.doSaveWatchItem(item));
					if ( item.getID() > 0 )
					{
						MonitorScheduler.getInstance().addScheduleJob(item);
					}
				}
				reply(11, id, data);
				break;
			case 12:
				WatchAlarmHandler.sendLatestModel();
				break;
			case 13:
			case 14:
				ConfigStore.doReplaceProperties((Properties) data);
				// Type 14 replaces the properties without answering; type 13 also replies with the
				// stored properties.
				if ( type == 13 )
				{
					reply(13, id, ConfigStore.doGetProperties());
				}
				break;
			case 15:
				long[] range = (long[]) data;
				// The first element is narrowed to an int; the other two are passed as longs.
				reply(15, id, ConfigStore.doGetResults((int) range[0], range[1], range[2]));
				break;
			case 16:
				TrapConfig trapConfig = (TrapConfig) data;
				// The file name is reset before saving so that it matches the name createFileName
				// gives reloadConfig.
				trapConfig.resetFileName();
				trapConfig.save();
				server.reloadConfig(TrapConfig.createFileName());
				break;
			case 17:
				// A remote client is told when the server holds no valid enterprise license.
				if ( !LicenseAction.checkLicense(false) )
				{
					// This notice uses type 26 and carries no request id.
					_client.send(new ServerMessage("Invalid Enterprise License.", (byte) 26));
				}
				break;
			case 19:
			case 20:
				List rules = (List) data;
				for (int i = 0; i < rules.size(); i++)
				{
					// Type 19 updates existing rules and type 20 saves new ones and sends the list
					// back; both refresh the processor's rules.
					if ( type == 19 )
					{
						RuleStore.doUpdateRule((ConfigFlags) rules.get(i));
					}
					else
					{
						RuleStore.doSaveRule((ConfigFlags) rules.get(i));
					}
				}
				if ( type == 20 )
				{
					reply(20, id, data);
				}
				TrapProcessor.refreshRules();
				break;
			case 21:
				RuleStore.doRemoveRuleByIDArray((int[]) data);
				TrapProcessor.refreshRules();
				break;
			case 22:
				reply(22, id, RuleStore.doGetRules());
				break;
			case 23:
				boolean saved = LicenseAction.writeLicenseFile((String) data);
				// Type 25 reports success and type 24 reports failure.
				_client.send(new ServerMessage(saved ? "License saved." : "Cannot write the license file.", (byte) (saved ? 25 : 24)));
				break;
			case 28:
			case 31:
				List expressions = (List) data;
				for (int i = 0; i < expressions.size(); i++)
				{
					// Types 28 and 31 both save every expression, and neither sends a reply.
					ExpressionDialog.doSaveExpression((Expression) expressions.get(i));
				}
				break;
			case 29:
				// Request 29 is answered as type 30, just as request 36 is answered as type 37.
				reply(30, id, ExpressionPollRegistry.doGetExpressions(null));
				break;
			case 32:
				ExpressionDialog.doDeleteExpression((String) data);
				break;
			case 36:
				reply(37, id, ExpressionPollRegistry.doGetPolls(null));
				break;
			case 38:
				List polls = (List) data;
				for (int i = 0; i < polls.size(); i++)
				{
					ExpressionDialog.doSavePoll((PollJob) polls.get(i));
				}
				break;
			case 39:
				ExpressionDialog.doDeletePoll((String) data);
				break;
			default:
				// Unknown types are only logged; their body was already read, so the next message
				// still parses.
				AppLogger2.info("Message " + type + " not handled");
		}
	}

	/**
	 * Answers a request: the reply carries the request's id.
	 */
	private void reply(int type, int id, Object content) throws IOException
	{
		ServerMessage msg = new ServerMessage(type, content);
		// Without the request's id, the client could not match this reply to its request.
		msg.setMsgID(id);
		_client.send(msg);
	}

	/**
	 * Sends one stored trap to this client, marked so that the client runs no action for it.
	 */
	public void handleTrap(TrapContext ctx, long tableId)
	{
		ctx.setNoAction(true);
		try
		{
			_client.send(new TrapUpdate(ctx));
		}
		catch(IOException e)
		{
			// A send failure is only logged, since handleTrap declares no IOException.
			AppLogger2.error(e);
		}
	}
}
