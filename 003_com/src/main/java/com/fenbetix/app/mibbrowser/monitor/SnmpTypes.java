/*
 * Returns the SNMP type name of an ec value, falling back to OctetString when the value is null.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.c.a.ec;

import java.io.Serializable;

public class SnmpTypes
  implements Serializable
{
  public static String getSnmpType(ec snmpValue)
  {
    String str = "OctetString";
    if (0 == WatchEntry.guard) {
      if (snmpValue == null) {
        return str;
      }
    }
    str = snmpValue.getTypeString();
    return str;
  }
}
