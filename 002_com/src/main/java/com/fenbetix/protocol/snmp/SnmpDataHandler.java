package com.fenbetix.protocol.snmp;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.RawPacket;
import com.fenbetix.core.net.SocketServer;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

/**
 * Hands each datagram that the agent's UDP server receives to a UdpPacketHandler, on a pool
 * thread when the configuration asks for a thread pool.
 */
class SnmpDataHandler implements DataHandler {
	final SnmpAgentEngine agent;
	private transient PooledExecutor pool;

	SnmpDataHandler(SnmpAgentEngine agent) {
		this.agent = agent;
	}

	@Override
	public void initialize() {
		// Without a pool, each datagram is handled on the receiving thread, one after another.
		if (agent.config.isUseThreadPool()) {
			pool = new PooledExecutor(agent.config.getMaxThreadCount());
		}
	}

	@Override
	public int handleData(SocketServer conn, Object connData, RawPacket data) {
		UdpPacketHandler handler = new UdpPacketHandler(agent, conn, connData, data);
		if (pool == null) {
			handler.run();
			return 0;
		}
		try {
			// If the hand-off is interrupted, the packet is not handled, and the thread keeps its
			// interrupt status.
			pool.execute(handler);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 0;
	}

	@Override
	public int handleNewConnection(SocketServer conn, Object connData) {
		return 0;
	}

	@Override
	public void cleanup() {
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	@Override
	public boolean shouldExit() {
		return false;
	}

	@Override
	public DataHandler copy() {
		// The copy shares the agent; its pool is created only when initialize is called.
		return new SnmpDataHandler(agent);
	}
}
