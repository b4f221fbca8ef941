package com.fenbetix.core.network;

import java.io.Serializable;

/**
 This class can be treated as a wrapper of byte[]. It always contains byte[] data.
 @see TransportLayer
 */
public class TransportData implements Serializable
{

    /**
     The original data that is concerned.
     */
    protected byte[] _data;
    /**
     The length of the data array.
     */
    protected int _length;

    /**
     default buffer size
     */
    public static final int DEFAULT_BUF_SIZE=16384;
    /**
     Constructor.
     */
    public TransportData()
    {
        this(DEFAULT_BUF_SIZE);
    }

    /**
     * Constructor with buffer size
     * @param byteCount size of the allocated buffer
     */
    public TransportData(int byteCount)
    {
        _data=new byte[byteCount];
        // A new buffer reports its full capacity as its length until a receive sets the real
        // length.
        _length=byteCount;
    }

    /**
     Constructor.
     @param data byte array.
     @param length the length of this byte array.
     */
    public TransportData(byte[] data,int length)
    {
        // Keeps the array itself, so later changes to it by the caller show through.
        _data=data;
        _length=length;
    }

    /**
     Constructor.
     @param data byte array.
     */
    public TransportData(byte[] data)
    {
        this(data,data.length);
    }

    /**
     * Constructor
     * @param data string whose bytes are wrapped
     */
    public TransportData(String data){
        // Encodes with the platform default charset, so non-ASCII text can give different bytes on
        // different machines.
        this(data.getBytes());
    }

    /**
     Set the length of the transport data.
     @param length The specified length
     */
    public void setLength(int length)
    {
        // Not checked against the array size; send writes exactly this many bytes.
        _length=length;
    }
    /**
     Return the length of the transport data.
     @return int The length of the transport data
     */
    public int getLength()
    {
        return _length;
    }
    /**
     Set the transport data.
     @param data the transport data.
     */
    public void setData(byte[] data) {
        _data= data;
    }
    /**
     Return the transport data
     @return byte[] The transport data
     */
    public byte[] getData() {
        return _data;
    }
}
