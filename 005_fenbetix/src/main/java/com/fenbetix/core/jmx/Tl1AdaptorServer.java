/*
 * Adaptor server for the tl1 protocol; it passes its arguments to AdaptorServer and refuses
 * construction outside a fixed time window.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

public class Tl1AdaptorServer extends AdaptorServer {
	public Tl1AdaptorServer(MBeanServer mbeanServer, int port, int networkType, DataHandlerFactory dataHandlerFactory) {
		super(mbeanServer, port, 2, dataHandlerFactory);
		// Throws if the current time is past the fixed window or earlier than its start instant.
		if (System.currentTimeMillis() - 1091836258811L > 5184000000L ||
				System.currentTimeMillis() - 1091836258811L < 0) {
			throw new RuntimeException("License expired, please contact sales@vendor.example for more information.");
		}
	}

	public String getProtocol() {
		return "tl1";
	}
}
