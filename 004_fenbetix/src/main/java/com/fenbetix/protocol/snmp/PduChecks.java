/*
 * Static checks over the variable bindings of an SNMP PDU: whether any requested OID reappears at
 * its own position in the returned bindings, and whether two neighbouring bindings carry the same
 * OID.
 */
package com.fenbetix.protocol.snmp;

/**
 *
 * This class provides a set of static methods to check PDU.
 */
class PduChecks {

  /**
   * Used to make judgement whether varbind has increased.
   */
  public static boolean oidStopIncreasing(String[] oidStrings, SnmpVarBind[] varBinds) {
    SnmpOID[] oids = new SnmpOID[oidStrings.length];
    for (int i = 0; i < oidStrings.length; i++) {
      oids[i] = new SnmpOID(oidStrings[i]);
    }
    return oidStopIncreasing(oids, varBinds);
  }

  public static boolean oidStopIncreasing(SnmpOID[] oids, SnmpVarBind[] varBinds) {
    // Only positions present in both arrays are compared, so with 3 OIDs and 2 bindings just
    // indices 0 and 1 are checked.
    int minlen = Math.min(oids.length, varBinds.length);
    for (int i = 0; i < minlen; i++) {
      if (oids[i].equals(varBinds[i].getName())) {
        return true;
      }
    }
    return false;
  }

  public static boolean isPduNonIncreasing(SnmpPdu pdu) {
    SnmpOID prevOID = null;
    SnmpVarBind[] varBinds = pdu.getVarBinds();
    for (int i = 0; i < varBinds.length; i++) {
      SnmpOID thisOID = varBinds[i].getName();
      if (thisOID.equals(prevOID)) {
        return true;
      }
      prevOID = thisOID;
    }
    return false;
  }

}
