package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.DataHandler;

/**
 * The handler factory.
 */
class DataHandlerFactory implements com.fenbetix.core.net.DataHandlerFactory {
	final ConfigStore session;

	DataHandlerFactory(ConfigStore session) {
		this.session = session;
	}

	@Override
	public DataHandler newDataHandler() {
		// Each call returns a new handler, and all handlers share this one ConfigStore.
		return new SnmpDataHandler(session);
	}
}
