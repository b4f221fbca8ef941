/*
 * Base for servers whose settings come from a config file. The constructor allows startup only
 * inside a time window. loadConfig registers the instance with ConfigFileManager on the MBean
 * server and then reloads at once. Later JMX notifications call reloadConfig again, with the
 * notification type used as the file name. cleanup, which finalize also runs, removes that
 * listener.
 */
package com.fenbetix.server;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.SocketServer;
import com.fenbetix.util.config.ConfigFileManager;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.JOptionPane;

abstract public class ConfigurableServer implements DataHandler, NotificationListener
{
	protected String _configFileName;
	protected boolean _shouldExit = false;
	protected MBeanServer _mbeanServer = null;


	/**
	 * Returns normally only when Message.controlFlag is 0 and elapsed is in range. With
	 * controlFlag 0 and the range missed, a dialog is shown and the JVM exits with status 1. With
	 * a non-zero controlFlag it exits with the Long.compare result (-1, 0 or 1) and no dialog.
	 */
	protected ConfigurableServer(MBeanServer mbeanServer)
	{
		_mbeanServer = mbeanServer;
		
		// usable for 45 days from the start time; a clock set before it counts as expired too
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		int state = Long.compare(elapsed, 3888000000L);
        
		if ( Message.controlFlag == 0 )
		{
			if ( elapsed >= 0 && elapsed <= 3888000000L )
			{
				return;
			}
			//already expired.
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
			state = 1;
		}
		System.exit(state);
	}

	public void initialize()
	{
	}

	protected void loadConfig(String configFileName)
	{
		// Does nothing when controlFlag is non-zero or the name is null. Otherwise the instance is
		// registered before the first reloadConfig runs.
		if ( Message.controlFlag != 0 || configFileName == null )
		{
			return;
		}
		addConfigFile(configFileName);
		reloadConfig(configFileName);
	}

	protected abstract void reloadConfig(String configFileName);

	public int handleNewConnection(SocketServer server, Object oParam)
	{
		return 0;
	}


	public void handleNotification(Notification notification, Object handback)
	{
		// The notification's type string serves as the config file name handed to the subclass.
		reloadConfig(notification.getType());
	}

	public String getConfigFileName()
	{
		return _configFileName;
	}

	protected void finalize() throws Throwable
	{
		try
		{
			cleanup();
		}
		finally
		{
			super.finalize();
		}
	}

	public DataHandler copy()
	{
		try
		{
			// Returns null instead of throwing when the runtime class does not implement
			// Cloneable.
			return (DataHandler) this.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}

	public boolean shouldExit()
	{
		return _shouldExit;
	}


	public void cleanup()
	{
		// Returns early only when controlFlag is 0 and no MBean server was given. Failures to
		// remove the listener are swallowed, so cleanup may run both directly and again from
		// finalize.
		if ( Message.controlFlag == 0 && _mbeanServer == null )
		{
			return;
		}
		try
		{
			_mbeanServer.removeNotificationListener(ConfigFileManager.OBJECT_NAME, this);
		}
		catch(Exception e)
		{
			// ignored
		}
	}

	protected void addConfigFile(String defaultConfigProps)
	{
		ConfigFileManager.add(_mbeanServer, defaultConfigProps, this);
	}
}
