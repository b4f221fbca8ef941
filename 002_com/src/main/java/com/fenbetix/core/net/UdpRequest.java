/*
 * Holds one received UDP datagram with the socket it arrived on, so a handler can read the sender
 * and reply through that socket. Address and port are copied from the packet at construction.
 * Socket and packet are transient, so serialization keeps only address and port.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * Represents an incoming UDP request.
 */
public class UdpRequest implements Serializable {

  /**
   * Internet address of the requester.
   */
  InetAddress address;

  /**
   * Port number of the requester.
   */
  int port;

  transient DatagramSocket serverSocket;

  transient DatagramPacket packet;

  /**
   * Set once when the class loads: true only if Socket has a getRemoteSocketAddress method.
   */
  public static boolean isJDK14;

  static{
      try{
          Socket.class.getMethod("getRemoteSocketAddress", null);
          isJDK14 = true;
      }catch(NoSuchMethodException e){
          isJDK14 = false;
      }
  }
  /**
   * Creates the UdpRequest object
   *
   */
  public UdpRequest(DatagramSocket socket, DatagramPacket packet){
    	this.serverSocket = socket;
		this.address = packet.getAddress();
		this.port = packet.getPort();
        this.packet = packet;
        // After the fields are stored, a failed license or time-window check shows an error dialog
        // and exits the JVM with status 1.
        LicenseCheck.go();
        long elapsed = System.currentTimeMillis() - 1751597105580L;
        if(elapsed < 0L || elapsed > 10368000000L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
  }

  public InetAddress getAddress() {
    return address;
  }

  public int getPort(){
     return port;
  }

  public DatagramPacket getPacket(){
     return packet;
  }

  public DatagramSocket getServerSocket(){
     return serverSocket;
  }
}
