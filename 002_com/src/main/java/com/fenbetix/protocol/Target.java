package com.fenbetix.protocol;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * This is the abstract class which holds request targets' information,
 * such as host address and port.
 */
public abstract class Target implements Serializable
{
	/**
	 * setHost keeps _host and _inetAddress in step, but subclasses can set these protected fields
	 * separately.
	 */
	protected String _host;
	protected InetAddress _inetAddress;
	protected int _port;

	/**
	 * Creates an empty object of target.
	 */
	protected Target()
	{
		// Same license check as the session constructors, run for every target created.
		boolean flag = ListenerManager.flag;
		LicenseCheck.go();
		long temp = System.currentTimeMillis()-1751597105580L;
		if( !flag)
		{
			if( temp > 86400*120*1000L || temp < 0)
			{
				JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE) ;
				System.exit(1);
			}
		}
		else
		{
			System.exit(Long.compare(temp, 86400*120*1000L));
		}

	}

	// --------------------------------------------------------------------------------
	/**
	 * Returns IP address or host name of the agent.
	 * @return IP address or host name of the agent.
	 */
	public String getHost()
	{
		return _host;
	}
	// -----------------------------------------------------------------------
	/**
	 * Sets IP address or host name of the agent.
	 * @param host IP address or host name of the agent
	 */
	public void setHost(String host)
	{
		this._host = host;
		try
		{
			// Resolves immediately, which may block on a name lookup. getInetAddress returns this
			// cached result, or null if the last host set did not resolve.
			_inetAddress = InetAddress.getByName( host);
		}
		catch( UnknownHostException e)
		{
			// an unresolvable host clears the cached address
			_inetAddress = null;
		}
	}

	// --------------------------------------------------------------------------------
	/**
	 * The UDP or TCP port on which the agent listens to requests.
	 * @return UDP or TCP port of the agent.
	 */
	public int getPort()
	{
		return _port;
	}

	// -----------------------------------------------------------------------
	/**
	 * Get the InetAddress of the target, as resolved when the host was set
	 */
	public InetAddress getInetAddress()
	{
		return _inetAddress;
	}

	// -----------------------------------------------------------------------
	/**
	 * Sets the UDP or TCP port on which the agent listens to requests.
	 * @param port UDP or TCP port of the agent.
	 */
	public void setPort(int port)
	{
		// There is no range check on the port.
		this._port = port;
	}

	// --------------------------------------------------------------------------------
	/**
	 * Returns this target object as a string.<br>
	 * <i>Host=%HOST%, Port=%PORT%</i>
	 * @return this target object as a string.
	 */
	@Override
	public String toString()
	{
		return "Host="+_host+", Port="+_port;
	}

}
