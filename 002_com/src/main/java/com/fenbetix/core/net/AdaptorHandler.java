package com.fenbetix.core.net;

/**
 * An adaptor handler interface. This is mainly to be used on servers that can
 * accept new connections on the same listening socket (UDP or TCP)
 */
public interface AdaptorHandler
{

    public AdaptorSettings newDataHandler();
}
