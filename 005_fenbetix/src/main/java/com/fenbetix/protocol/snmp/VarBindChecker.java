/*
 * Detects when an SNMP response stops moving forward through OIDs. The first method parses OID
 * strings and delegates to the second, which reports true if any current binding name equals the
 * previous OID at the same position. The last method reports true when two adjacent bindings in
 * one PDU share a name.
 */
package com.fenbetix.protocol.snmp;

class VarBindChecker {
  public static boolean oidStopIncreasing(String[] preVarBindOidsList, SnmpVarBind[] currentBindings) {
    SnmpOID[] preVarBindOids = new SnmpOID[preVarBindOidsList.length];
    for (int i = 0; i < preVarBindOidsList.length; i++) {
      preVarBindOids[i] = new SnmpOID(preVarBindOidsList[i]);
    }
    return oidStopIncreasing(preVarBindOids, currentBindings);
  }

    public static boolean oidStopIncreasing(SnmpOID[] preVarBindOids, SnmpVarBind[] currentBindings) {
      // Only positions present in both arrays are compared; for example, 3 previous OIDs and 5
      // bindings check indexes 0 to 2.
      int len = Math.min(preVarBindOids.length, currentBindings.length);
      for(int index = 0; index < len; index++){
        if(preVarBindOids[index].equals(currentBindings[index].getName())){
          return true;
        }
      }
      return false;
    }

  public static boolean isPduNonIncreasing(SnmpPdu varBindPdu) {
    SnmpOID preOID = null;
    SnmpVarBind[] varBinds = varBindPdu.getVarBinds();
    for (int i = 0; i < varBinds.length; i++) {
      SnmpOID currentOID = varBinds[i].getName();
      if (currentOID.equals(preOID)) {
        return true;
      } else {
        preOID = currentOID;
      }
    }
    return false;
  }
}
