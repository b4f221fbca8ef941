/*
 * Builds a TransportLayer from an integer constant: TCP gives a TcpTransportLayer, IP gives a
 * UdpTransportLayer, and any other value, IPX included, throws UnsupportedOperationException.
 */
package com.fenbetix.core.network;

/**
 * TransportFactory provides static method to create TransportLayer instance.
 */
public class TransportFactory
{
    public static final int TCP=0;
    public static final int IP=1;
    public static final int IPX=2;

    private TransportFactory()
    {
        // evaluation period check
        long elapsed=System.currentTimeMillis()-1669851054910L;
        if (elapsed<=3888000000L&&elapsed>=0L)
            return;
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
    
    public static TransportLayer newTransportLayer(int type)
    {
        if (type==TCP)
        {
            return new TcpTransportLayer();
        } else if (type==IP)
        {
            return new UdpTransportLayer();
        }
        throw new UnsupportedOperationException("No such transport layer!");
    }
}
