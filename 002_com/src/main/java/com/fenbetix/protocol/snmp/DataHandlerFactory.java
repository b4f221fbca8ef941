package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.AdaptorHandler;
import com.fenbetix.core.net.AdaptorSettings;

/**
 * The handler factory.
 */
class DataHandlerFactory implements AdaptorHandler {
	final ConfigStore session;

	DataHandlerFactory(ConfigStore session) {
		this.session = session;
	}

	@Override
	public AdaptorSettings newDataHandler() {
		// Each call returns a new handler, and all handlers share this one ConfigStore.
		return new SnmpDataHandler(session);
	}
}
