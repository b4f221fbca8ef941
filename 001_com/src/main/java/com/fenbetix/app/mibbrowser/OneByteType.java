/*
 * A message whose only content is its type byte, set at construction and returned by getType;
 * toString reports "1byte" whatever that byte is.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

class OneByteType extends Message {
    final byte type;
    final ConnectionManager connectionManager;

    OneByteType(ConnectionManager manager, byte messageType) {
        connectionManager = manager;
        type = messageType;
    }

    @Override
    public byte getType() {
        return type;
    }

    public String toString() {
        return "1byte";
    }
}
