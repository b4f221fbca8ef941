/*
 * Connects to the trap service through the shared ConnectionManager, registers two listeners and
 * sends start messages. The running flag and parent window are static fields, shared by every
 * instance and settable from other classes through setRunning. close sends one message and updates
 * the UI, but does not clear the flag.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Trap receiver backed by the shared ConnectionManager. The state and listeners are static, so
 * every instance shares one running flag and one parent window.
 */
class ServerTrapReceiver extends TrapReceiver
{
	private static boolean _isRunning = false;
	private static Component _parentWindow;
	/**
	 * Both listeners are created once for the class, so each run adds the same two objects to the
	 * connection.
	 */
	private static com.fenbetix.server.ServerListener _trapListener = new TrapReceiverHandler();
	private static com.fenbetix.server.ServerListener _startTrapListener = new TrapReceiverStartHandler();

	public ServerTrapReceiver(Component parentWindow)
	{
		_parentWindow = parentWindow;
	}

	public boolean isRunning()
	{
		return _isRunning;
	}

	@Override
	public void run()
	{
		try
		{
			ConnectionManager svrConn = ConnectionManager.getInstance();
			// The flag is set before connecting, so it stays true even when connect returns false.
			// Only an exception clears it, after the connection is reset and an error dialog is
			// shown.
			_isRunning = true;
			if (!svrConn.connect())
				return;

			com.fenbetix.util.AppLogger2.info("Server connected. To add a new listener.");

			// trap listener
			svrConn.addListener(_trapListener);
			svrConn.addListener(_startTrapListener);

			svrConn.sendSimpleMessage((byte) 4);

			// A remote server gets an extra message
			if (!MainFrame.getConfig().isLocalServerIP())
			{
				svrConn.sendSimpleMessage((byte) 17);
			}
		}
		catch (Exception exp)
		{
			com.fenbetix.util.AppLogger2.error("Cannot connect to trap service.");

			ConnectionManager.getInstance().resetConnection();

			JOptionPane.showMessageDialog(_parentWindow, "Cannot connect to server, which may not be running.",
					"Error", JOptionPane.ERROR_MESSAGE);
			_isRunning = false;
			setClosedUi();
		}
	}

	public void send(Message message)
	{
		ConnectionManager.getInstance().send(message);
	}

	@Override
	public void close()
	{
		com.fenbetix.util.AppLogger2.info("Close trap receiver.");

		ConnectionManager.getInstance().sendSimpleMessage((byte) 3);
		setClosedUi();
	}

	static Component getParentWindow()
	{
		return _parentWindow;
	}

	static boolean setRunning(boolean value)
	{
		return (_isRunning = value);
	}
}
