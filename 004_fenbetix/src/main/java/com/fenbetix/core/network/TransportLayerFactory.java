package com.fenbetix.core.network;

/**
 * The TransportLayerFactory class is a factory which provide different
 * implementation converters.
 */
public class TransportLayerFactory {
    public final static int TCP = 0;
    public final static int IP = 1;
    public final static int IPX = 2;

    private TransportLayerFactory() {
    }

    /**
     * new the a specified TransportLayer depending on type.
     * @param type The style of TransportLayer.
     * @return The specified TransportLayer.
     */
    public static TransportLayer newTransportLayer(int type) {
        // Only TCP and IP are mapped, and IP yields a UDP layer; IPX or any other value throws.
        if (type == TCP)
            return new TcpTransportLayer();
        else if (type == IP)
            return new UdpTransportLayer();
        throw new UnsupportedOperationException("No such transport layer!");
    }
}
