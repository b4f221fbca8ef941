package com.fenbetix.core.network;

public class TransportLayerFactory {
	/**
	 * This class cannot be instantiated, only static methods should be used.
	 */
	private TransportLayerFactory() {
		if (System.currentTimeMillis() - 1091836258811L > 5184000000L ||
				System.currentTimeMillis() - 1091836258811L < 0) {
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	/**
	 * Obtain transport layer instance by layer type.
	 *
	 * @param type int The type of a transport.
	 * @return TransportLayer The TransportLayer implementation.
	 */
	public static TransportLayer newTransportLayer(int type) {
		// These codes are not the getType() values: TCP is 0 here, but TcpTransportLayer.getType()
		// returns 1.
		switch (type) {
			case TCP:
				return new TcpTransportLayer();

			case IP:
				return new UdpTransportLayer();

			// IPX and any unknown code throw UnsupportedOperationException.
			case IPX:
			default:
				// fall through
		}
		throw new UnsupportedOperationException("No such transport layer!");
	}

	public static final int TCP = 0;
	public static final int IP = 1;
	public static final int IPX = 2;
}
