/*
 * Provides the TL1 adaptor, which always uses the TCP_TL1 transport, so initSocket opens it with
 * new TcpServer(true), and reports "tl1" as its protocol and name.
 */
package com.fenbetix.adaptor;

import com.fenbetix.transport.DataHandlerFactory;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * Adaptor server for the TL1 protocol over TCP.
 */

public class Tl1AdaptorServer extends AdaptorServer {

  /**
   * Always passes TCP_TL1 to the superclass, whatever transportLayerType holds. The trial check
   * then runs a second time.
   */
  public Tl1AdaptorServer(MBeanServer mbeanServer, int port, 
      int transportLayerType, DataHandlerFactory dataHandlerFactory) {
    super(mbeanServer, port, TCP_TL1, dataHandlerFactory);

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
    return TL1;
  }

}
