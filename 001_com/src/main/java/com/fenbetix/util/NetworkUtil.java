package com.fenbetix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Name lookups.
 */
public class NetworkUtil
{
	/**
	 * The host name of an address, from the name service; the address itself when it has no name.
	 */
	public static String getHostName(String ip) throws UnknownHostException
	{
		// This may block while the name service answers.
		return InetAddress.getByName(ip).getHostName();
	}
}
