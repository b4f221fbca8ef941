/*
 * Carries a byte buffer, the count of valid bytes in it and, after a UDP receive, the sender's
 * address. Transports send the first _length bytes and set _length to the bytes read. Arrays
 * passed in are held by reference, not copied. Every constructor runs a clock check and throws a
 * RuntimeException outside a fixed window.
 */
package com.fenbetix.core.network;

import java.io.Serializable;
import java.net.InetAddress;

public class TransportData
        implements Serializable
{
    public static boolean licensed;
    public static final int DEFAULT_BUF_SIZE = 65536;
    private InetAddress ipAddress;
    protected byte _data[];
    /**
     * Count of meaningful bytes; after a receive it can be less than _data.length.
     */
    protected int _length;

    public TransportData()
    {
        this(DEFAULT_BUF_SIZE);
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public TransportData(int i)
    {
        // A new buffer starts with length equal to its capacity, so sending it unchanged sends
        // every zero-filled byte.
        _data = new byte[i];
        _length = i;
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public TransportData(byte abyte0[], int i)
    {
        _data = abyte0;
        _length = i;
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public TransportData(byte abyte0[])
    {
        this(abyte0, abyte0.length);
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public TransportData(String s)
    {
        // Uses the platform default charset of String.getBytes.
        this(s.getBytes(), s.getBytes().length);
        long l = System.currentTimeMillis();
        long l2 = 1743239804046L;
        if(l - l2 <= 3888000000L && l - l2 >= 0L)
            ;
        else
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    /**
     * Not checked against the buffer size.
     */
    public void setLength(int i)
    {
        _length = i;
    }

    public int getLength()
    {
        return _length;
    }

    /**
     * _length is left as it was, so callers set it separately, as UdpTransport does.
     */
    public void setData(byte data[])
    {
        _data = data;
    }

    public byte[] getData()
    {
        return _data;
    }

    public InetAddress getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(InetAddress inetaddress)
    {
        ipAddress = inetaddress;
    }
}
