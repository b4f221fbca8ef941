/*
 * Holds an SNMP version 2 PDU to send, either an OID with variable bindings or a trap; each
 * constructor sets version to 2 and fills only its own fields.
 */
package com.fenbetix.protocol.snmp;

class V2PduRequest extends SnmpPduBase
{
    SnmpOID oid;
    SnmpVarBind[] varBinds;
    SnmpTrap trap;

    public V2PduRequest(SnmpOID oid, SnmpVarBind[] varBinds)
    {
        this.version = 2;

        this.oid = oid;
        this.varBinds = varBinds;
    }

    public V2PduRequest(SnmpTrap trap)
    {
        this.version = 2;
        this.trap = trap;
    }
}
