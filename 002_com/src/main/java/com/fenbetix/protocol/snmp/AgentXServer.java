/*
 * Adaptor server built on a port and a data handler factory, reporting its protocol as "AGENTX".
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.core.jmx.AdaptorServer;

import javax.management.MBeanServer;

class AgentXServer extends AdaptorServer {
	public AgentXServer(MBeanServer s, int p, com.fenbetix.core.net.DataHandlerFactory h) {
		super(s, p, 1, h);
	}

	@Override
	public String getProtocol() {
		return "AGENTX";
	}
}
