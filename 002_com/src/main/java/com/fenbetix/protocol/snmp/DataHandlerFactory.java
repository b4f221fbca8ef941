package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.DataHandler;

/**
 * The handler factory.
 */
class DataHandlerFactory implements com.fenbetix.core.net.DataHandlerFactory {
	final SnmpAgentEngine agent;

	DataHandlerFactory(SnmpAgentEngine agent) {
		this.agent = agent;
	}

	@Override
	public DataHandler newDataHandler() {
		// Each call returns a new handler, and all handlers share this one SnmpAgentEngine.
		return new SnmpDataHandler(agent);
	}
}
