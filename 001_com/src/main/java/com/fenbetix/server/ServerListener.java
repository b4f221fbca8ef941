package com.fenbetix.server;

/**
 * Receives the messages that arrive from the companion server, and the errors of the connection.
 */
public interface ServerListener
{
	public int handleMsg(byte msgType, int arg, Object data);

	/**
	 * Connection errors are reported here rather than through handleMsg.
	 */
	public void handleException(Exception e);
}
