/*
 * Contract for a variable that reports its OID, value, script and error status and accepts value
 * updates, with most calls taking a base OID length.
 */
package com.fenbetix.protocol.snmp;

public interface SnmpVarObject
{
    boolean isError(int completeNumOids, boolean alreadyDone);

    SnmpOID getOID();

    int getErrorStatus(int errStatus, boolean outside);

    ScriptedVariable getScript(int baseOidLen);

    SnmpDataType getValue(int baseOidLen);

    void updateValue(int baseOidLen, Object val);
}
