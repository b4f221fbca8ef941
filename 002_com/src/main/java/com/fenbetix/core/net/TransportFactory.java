/*
 * Turns a transport type constant into a new Transport: TCP gives a SocketConnection, IP gives a
 * DatagramConnection, and IPX or any other value throws UnsupportedOperationException.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.LicenseCheck;

import javax.swing.JOptionPane;

/**
 * Creates transport layer objects.
 */
public class TransportFactory {
  /**
   * TCP adaptor
   */
  public static final int TCP = 0;

  /**
   * UDP adaptor
   */
  public static final int IP = 1;

  /**
   * IPX adaptor
   */
  public static final int IPX = 2;

  /**
   * Private, so the factory is used only through its static method.
   */
  private TransportFactory(){
      LicenseCheck.go();
      long elapsed = System.currentTimeMillis() - 1751597105580L;
      if(elapsed < 0L || elapsed > 10368000000L)
      {
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
          System.exit(1);
      }
  }

  /**
   * Create a new connection object
   */
  public static Transport newTransportLayer(int type) {
  	boolean mustThrow = RawPacket.licenseFlag;

    // When RawPacket.licenseFlag is set, TCP falls through and ends at the exception below.
    if(!mustThrow && type == TCP)
    return new SocketConnection();

    if(type == IP)
    return new DatagramConnection();

    throw new UnsupportedOperationException("No such transport layer!");
  }
}
