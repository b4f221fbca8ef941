/*
 * Provides the SNMP adaptor, which always uses the UDP transport and reports "snmp" as its
 * protocol and MBean name. Each constructor runs the same trial check after the superclass one.
 */
package com.fenbetix.adaptor;

import com.fenbetix.transport.DataHandler2;
import com.fenbetix.transport.DataHandlerFactory;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * Adaptor server for the SNMP protocol over UDP.
 */

public class SnmpAdaptorServer extends AdaptorServer {

  /**
   * The UDP server gets this factory, and the single handler stays null.
   */
  public SnmpAdaptorServer(MBeanServer mbeanServer, int port,
      DataHandlerFactory dataHandlerFactory) {
    super(mbeanServer, port, UDP, dataHandlerFactory);

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * The UDP server gets this handler, and the factory stays null.
   */
  public SnmpAdaptorServer(MBeanServer mbeanServer, int port,
      DataHandler2 dataHandler) {
    super(mbeanServer, port, UDP, dataHandler);

    // Trial period: 45 days after a fixed start time.
    long elapsed = System.currentTimeMillis() - 1758223941152L;
    if( elapsed<0 || elapsed>45L * 24 * 60 * 60 * 1000 ) {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@acme.example for more information.", 
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  
  @Override
  public String getProtocol() {
    return SNMP;
  }

}
