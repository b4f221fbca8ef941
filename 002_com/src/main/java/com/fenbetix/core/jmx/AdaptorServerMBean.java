package com.fenbetix.core.jmx;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Management interface of the protocol adaptors that AdaptorServer runs as MBeans.
 */
public interface AdaptorServerMBean extends State {
	Object getServerSocket();

	void setPort(int port);

	int getPort();

	void setIpAddress(InetAddress address);

	void setMaxConnections(int maxs);

	/**
	 * Throws UnknownHostException when the host cannot be resolved.
	 */
	String getHost() throws UnknownHostException;

	String getProtocol();

	/**
	 * Declared to throw Exception, so callers must handle any failure to start.
	 */
	void startService() throws Exception;

	void stopService();

	String getName();

	long getUptime();

	int getActiveClientCount();
}
