/*
 * Runnable that calls the no-argument start method of com.fenbetix.snmp.pdu.SnmpServer on the
 * given server object through reflection.
 */
package com.fenbetix.app.mibbrowser;

import java.lang.reflect.Method;

class TcpTrapTask implements Runnable {
   final Object tcpServer;
   final TrapReceiver receiver;

   TcpTrapTask(TrapReceiver receiver, Object tcpServer) {
      this.receiver = receiver;
      this.tcpServer = tcpServer;
   }

   public void run() {
      try {
         Method start = Class.forName("com.fenbetix.snmp.pdu.SnmpServer").getMethod("start", (Class[])null);
         start.invoke(this.tcpServer, (Object[])null);
      } catch (Exception e) {
         com.fenbetix.util.AppLogger2.error(e);
      }
   }
}
