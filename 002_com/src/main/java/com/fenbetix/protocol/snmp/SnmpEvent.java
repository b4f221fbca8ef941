/*
 * Event result carrying a type code and, optionally, the PDU that caused it; the one-argument
 * constructor leaves the PDU null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Result;

public class SnmpEvent implements Result {
  public final static int AUTHENTICATION_FAILURE = 0;
  public final static int RELOAD_CONFIG = 1;

  final static String[] messages =
      new String[] {"authenticationFailure event", "reloadConfig event"};

  int type;
  SnmpPdu pdu;

  public SnmpEvent(int type) {
    this.type = type;
  }

  public SnmpEvent(int type, SnmpPdu pdu) {
    this.type = type;
    this.pdu = pdu;
  }

  @Override
  public int getType() {
    return type;
  }

  public String getTypeString() {
    // type indexes messages, so only 0 and 1 work; any other value throws
    // ArrayIndexOutOfBoundsException here and from toString.
    return messages[type];
  }

  public SnmpPdu getPdu() {
    return pdu;
  }

  @Override
  public String toString() {
    return getTypeString();
  }
}
