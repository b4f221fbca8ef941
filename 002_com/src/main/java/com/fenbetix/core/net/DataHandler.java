package com.fenbetix.core.net;

import java.io.Serializable;

/**
 *  Defines the interface/contract that data handlers 
 *  should implement. 
 */
public interface DataHandler extends Cloneable, Serializable
{
    /**
     * This method is called once when a new adaptor is instantiated.
     */ 
    public void initialize();

    /**
     * This method is called every time new data is received.
     * @param conn the connection responsible for this request.
     * @param connData the object attached to this connection. 
     *        If you need to maintain status from a previous call, 
     *        you may cast this object to the type of object 
     *        you returned in the first call.
     * @param data contains the raw data of the request
     * 
     * @return an integer that tells the server what to do next.
     */
    public int handleData(SocketServer conn, Object connData, RawPacket data);
    
    /**
     * This method is called for each connection that is initially established.
     * 
     * @return an integer that tells the server what to do next.
     */
    public int handleNewConnection(SocketServer conn, Object connData);
    
    /** 
     * This method is called once when the data handler has a 
     * cleanup request.
     */
    public void cleanup();
    
    /**
     * This method must return TRUE after calling {@link #cleanup}.
     * This method is called to destroy an adaptor.
     * @return TRUE if this handler has been called with a 
     *        cleanup() request, FALSE otherwise.
     */
    public boolean shouldExit();
    
    /**
     * Make a copy of a certain DataHandler object. 
     */
    public DataHandler copy();
}
