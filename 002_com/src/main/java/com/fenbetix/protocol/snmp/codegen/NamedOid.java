/*
 * Pairs a name and module with an OID parsed from its string form, and orders instances by OID
 * rather than by name.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;

class NamedOid implements Comparable {
	String name;
    String module;
    SnmpOID oid;

    NamedOid(String name, String module, String oid) {
        this.name = name;
        this.module = module;
        this.oid = new SnmpOID(oid);
    }

    public int compareTo(Object o) {
        NamedOid otherNOid = (NamedOid) o;
        return oid.compareTo(otherNOid.oid);
    }
}
