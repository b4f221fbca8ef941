/*
 * Forwards each applied trap's type, OID, content type and data string unchanged to the owning
 * builder's output printer.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

class ApplyCallback implements TrapCallback {
    final SimDataBuilder owner;

    ApplyCallback(SimDataBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void apply(String type, SnmpOID oid, String contentType, String dataString) throws IOException {
        owner.output.print(type, oid, contentType, dataString);
    }
}
