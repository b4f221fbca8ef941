package com.fenbetix.transport;

import javax.swing.JOptionPane;

/**
 * TransportFactory is a factory class to create stream and datagram transports.
 */
public class TransportFactory {
  /**
   * IPX has no transport; newTransportLayer throws for it.
   */
  public static final int TCP = 0; // A convenience mnemonic constant

  public static final int IP = 1;

  public static final int IPX = 2;

  /**
   * Returns a new TransportLayer for given type of a transport layer. 
   * The type has to be one of the following:<br>
   *
   * <TABLE BORDER=1>
   * <TR><TD>TransportFactory.TCP</TD><TD>StreamTransport</TD></TR>
   * <TR><TD>TransportFactory.IP</TD><TD>DatagramTransport</TD></TR>
   * </TABLE>
   */
  public static TransportLayer newTransportLayer(int type) {
    // Any value other than TCP or IP, including IPX, throws UnsupportedOperationException.
    if (type == TCP)
      return new StreamTransport();
    else if (type == IP)
      return new DatagramTransport();
    else
      throw new UnsupportedOperationException("No such transport layer!");

  }

  /**
   * Private, so the class is used only through the static newTransportLayer.
   */
  private TransportFactory() {
    // exit when more than 45 days have passed since the fixed start time, or the clock is earlier than it
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if (elapsed > 3888000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

}
