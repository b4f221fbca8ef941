/*
 * Callback contract a socket server drives for each connection: set up, told of a new connection,
 * passed each received chunk, cleaned up, asked whether to stop, and copied per use.
 */
package com.fenbetix.core.network;

import java.io.Serializable;

public interface DataHandler
        extends Cloneable, Serializable
{
    public abstract void initialize();

    public abstract int handleData(SocketServer socketserver, Object connData, TransportData transportdata);

    public abstract int handleNewConnection(SocketServer socketserver, Object connData);

    public abstract void cleanup();

    public abstract boolean shouldExit();

    public abstract DataHandler copy();
}
