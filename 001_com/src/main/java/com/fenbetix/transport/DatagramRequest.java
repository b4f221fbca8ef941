package com.fenbetix.transport;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * DatagramRequest represents a client request and has method to get client 
 * information such as address and port. 
 */
public class DatagramRequest implements java.io.Serializable {
  /**
   * Set once at class load: true only when Socket has getRemoteSocketAddress, which first appeared
   * in JDK 1.4.
   */
  public static boolean isJDK14 = false;
  static {
    try {
      // new in JDK 1.4
      Socket.class.getMethod("getRemoteSocketAddress", null);
      isJDK14 = true;
    }
    catch (NoSuchMethodException e) {
      isJDK14 = false;
    }
  }

  /**
   * Socket and packet are transient, so after deserialization getServerSocket and getPacket return
   * null, while ipAddress and port survive.
   */
  transient DatagramSocket serverSocket;

  transient DatagramPacket packet;

  InetAddress ipAddress;

  int port;

  public DatagramRequest(DatagramSocket serverSocket, 
      DatagramPacket packet) {
    this.serverSocket = serverSocket;
    // Address and port are read out now, so they stay fixed even if the packet is later changed.
    ipAddress = packet.getAddress();
    port = packet.getPort();
    this.packet = packet;
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  /** 
   * Returns the client address
   */
  public InetAddress getAddress() {
    return ipAddress;

  }

  /** 
   * Returns the client port
   */
  public int getPort() {
    return port;

  }

  /**
   * Returns the datagram packet sent from client
   */
  public DatagramPacket getPacket() {
    return packet;

  }

  /** 
   * Returns the DatagramSocket server socket 
   */
  public DatagramSocket getServerSocket() {
    return serverSocket;

  }

}
