package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.net.InetAddress;

/**
 * Handles one received trap packet, either on the calling thread or on the session's worker pool.
 */
class TrapPacketTask implements Runnable {
	final SnmpTrapdSession session;
	byte[] data;
	int length;
	InetAddress address;
	int port;
	boolean queued;

	public TrapPacketTask(SnmpTrapdSession session, byte[] data, int len, InetAddress address, int port) {
		this.session = session;
		queued = false;
		this.data = data;
		length = len;
		this.address = address;
		this.port = port;

	}

	public void run() {
		// The following code delegates work to a thread pool, if
		// its maximum thread count is > 1. This uses
		// a flag to ensure that the task is queued only once.
		if (SnmpTrapdSession.getWorkerPool(session).getMaximumPoolSize() > 1
				&& !queued) {
			queued = true;
			try{
			  // If the pool rejects the task, the packet is dropped without being processed.
			  SnmpTrapdSession.getWorkerPool(session).execute(this);
			}catch (Exception e) {
			}
			return;
		}

		if (Logger.getLevelInt() == Logger.DEBUG) {
			Logger.hexDump(data);
		}
		this.session.process(data, length, 
		    address, port, new UdpPacketSender(SnmpTrapdSession.getSocketOf(session)));
	}
}
