/*
 * Adapts the TrapCallback interface onto a SimDataBuilder, passing each apply call's four
 * arguments unchanged to its output's print method and letting any IOException propagate.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

// forwards each call to the builder's printer
class PrintForwarder implements TrapCallback {
    
    final SimDataBuilder builder;

    PrintForwarder(SimDataBuilder sdb)
    {
        this.builder = sdb;
    }

    @Override
    public void apply(String type, SnmpOID trapType, String trapName, String buf) throws IOException
    {
        builder.output.print(type, trapType, trapName, buf);
    }
}
