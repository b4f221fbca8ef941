/*
 * Callback taking a string, an enterprise OID, a category and a description.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

public interface TrapCallback {
    public void apply(String s, SnmpOID enterprise, String category, String desc) throws IOException;
}
