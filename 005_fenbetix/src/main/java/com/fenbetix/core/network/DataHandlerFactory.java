/*
 * Supplies DataHandler instances on demand for a SocketServer.
 */
package com.fenbetix.core.network;

public interface DataHandlerFactory
{
    public abstract DataHandler newDataHandler();
}
