package com.fenbetix.core.network;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UdpSocketData keeps the connected
 * address - port pair of UDP protocol.
 */
public class UdpSocketData implements Serializable {
  /**
   * Socket and packet are transient. After deserialization only the address and port remain, and
   * the getters for the other two return null.
   */
  transient DatagramSocket serverSocket; 
  InetAddress address;
  int port; 
  transient DatagramPacket packet;
  /**
   * Construct UdpSocketData
   * @param serverSocket server socket
   * @param packet datagram packet
   */
  public UdpSocketData(DatagramSocket serverSocket, DatagramPacket packet) {
    this.serverSocket = serverSocket;
    // Copied at construction, so reusing the packet for another sender does not change them.
    this.address = packet.getAddress();
    this.port = packet.getPort();
    this.packet = packet;  
  }
  
  /**
   * Get connected InetAddress
   * @return Returns the address.
   */
  public InetAddress getAddress() {
    return address;
  }
  /**
   * Get connected address port
   * @return Returns the port.
   */
  public int getPort() {
    return port;
  }   
  
  /**
   * Get datagram
   * @return Returns the packet.
   */
  public DatagramPacket getPacket() {
      return packet;
  }
  
  /**
   * Get server socket
   * @return Returns the socket.
   */
  public DatagramSocket getServerSocket() {
    return serverSocket;
  }  
}
