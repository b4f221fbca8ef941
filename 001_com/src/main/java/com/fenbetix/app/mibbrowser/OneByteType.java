package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

/**
 * A message carrying only the type byte given at construction.
 */
class OneByteType extends Message {
    final byte type;
    final ConnectionManager connectionManager;

    OneByteType(ConnectionManager connectionManager1, byte type1) {
        connectionManager = connectionManager1;
        type = type1;
    }

    @Override
    public byte getType() {
        return type;
    }

    public String toString() {
        return "1byte";
    }
}
