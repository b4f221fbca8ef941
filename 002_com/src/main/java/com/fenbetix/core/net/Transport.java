/*
 * Declares a client connection that extends Protocol. A caller opens it to a remote host and port
 * from a chosen local address and port, optionally with a connection timeout. It then sends raw
 * packets or strings, receives into a packet the caller supplies, and closes. It also exposes the
 * socket timeout, buffer size, traffic class and the connection's host, port and type.
 */
package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Transport Interface is used by clients to retrieve and format data from the
 * network.
 */
public interface Transport extends Protocol {
  public void send(RawPacket pdu) throws IOException;
  public void send(String data) throws IOException;
  public int receive(RawPacket pdu) throws IOException;
  public void open(String hostname,
                   int port, 
                   InetAddress localAddress,
                   int localPort) throws IOException;

  public void open(String hostname,
                   int port, 
                   InetAddress localAddress,
                   int localPort,
                   int connectionTimeout) throws IOException;

  public void close();
  public void setTimeout(int timeout) throws SocketException;
  public boolean isConnected();
  public void setReceiveBufferSize(int size);
  public int getReceiveBufferSize();
  public String getHostName();
  public int getPort();
  public int getType();
  public void setTrafficClass(int trafficClass)
	  throws SocketException;
}
