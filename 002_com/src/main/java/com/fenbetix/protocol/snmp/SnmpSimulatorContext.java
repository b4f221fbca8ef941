/*
 * Lists the callbacks a simulator gives its scripts: instance counts, uptime, sleeping, building
 * bindings, sending v1, v2 and raw traps, random numbers and previous values.
 */
package com.fenbetix.protocol.snmp;

public interface SnmpSimulatorContext {
   int getSubtreeInstanceCount(String oid);

   long getSysUpTime();

   void sleep(long millis);

   VarBind createVarBind(String oid, String type, String value);

   void sendV1Trap(int genericType, int specificType, VarBind varBind);

   void sendV2Trap(String trapOid, VarBind varBind);

   void sendTrap(String trap);

   int random(int max);

   int random(int min, int max);

   String previousValue(String oid);
}
