/*
 * Holds the contents of an SNMP version 1 PDU to send: either a trap, or an error status and index
 * with variable bindings. Each constructor sets version to 1 and leaves the other form's fields at
 * their defaults.
 */
package com.fenbetix.protocol.snmp;

class V1PduRequest extends SnmpPduBase
{
    SnmpV1Trap trap;
    SnmpVarBind[] varBinds;
    int errorStatus, errorIndex;

    public V1PduRequest(SnmpV1Trap trap)
    {
        this.trap = trap;
        version = 1;
    }

    public V1PduRequest(int errorStatus, int errorIndex, SnmpVarBind[] varBinds)
    {
        version = 1;
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
        this.varBinds = varBinds;
    }
}
