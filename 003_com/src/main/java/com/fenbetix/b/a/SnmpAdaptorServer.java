package com.fenbetix.b.a;

import com.fenbetix.b.c.g;
import com.fenbetix.b.c.h;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * SNMP adaptor that always uses the UDP transport, type 0.
 */
public class SnmpAdaptorServer
  extends AdaptorServer
{
  /**
   * Repeats the expiry check of the base constructor; past the window or before the reference time
   * it shows an error and exits the JVM.
   */
  public SnmpAdaptorServer(MBeanServer server, int port, h dataHandlerFactory)
  {
    super(server, port, 0, dataHandlerFactory);
    boolean guard = e.z;
    // Exits when the current time is before the reference time or more than 45 days after it
    long elapsed = System.currentTimeMillis() - 1764723043640L;
    int status = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
    if (!guard)
    {
      if (status <= 0)
      {
        status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
        if (status >= 0) {
          return;
        }
      }
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
      status = 1;
    }
    System.exit(status);
  }
  
  public SnmpAdaptorServer(MBeanServer server, int port, g dataHandler)
  {
    super(server, port, 0, dataHandler);
    boolean guard = e.z;
    // Exits when the current time is before the reference time or more than 45 days after it
    long elapsed = System.currentTimeMillis() - 1764723043640L;
    int status = elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1;
    if (!guard)
    {
      if (status <= 0)
      {
        status = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;
        if (status >= 0) {
          return;
        }
      }
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@acme.example for more information.", "Error", 0);
      status = 1;
    }
    System.exit(status);
  }
  
  /**
   * Returns the SNMP constant; getName uses this as the adaptor name.
   */
  public String getProtocol()
  {
    return "snmp";
  }
}
