package com.fenbetix.core.net;

/**
 * A factory of data handlers. This is mainly to be used on servers that can
 * accept new connections on the same listening socket (UDP or TCP)
 */
public interface DataHandlerFactory
{

    /**
     * Gives each new connection on a shared listening socket a handler of its own.
     */
    public DataHandler newDataHandler();
}
