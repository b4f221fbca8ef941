/*
 * Runs a received UDP datagram through its UdpSession in two stages. When the session's executor
 * allows more than one thread, the first run only marks the task and queues it on that executor,
 * and the queued run does the processing. With a one-thread limit, processing happens on the
 * caller's thread. Replies go out through a sender that wraps the session's own socket.
 */
package com.fenbetix.snmp.pdu;

import java.net.InetAddress;

import com.fenbetix.util.AppLogger2;

class PacketTask implements Runnable {
	byte[] _bytes;
	int _length;
	InetAddress _address;
	int _port;
	boolean _toExecute;
	final UdpSession session;

	public PacketTask(UdpSession session, byte[] bytes, int length,
					  InetAddress address, int port) {
		this.session = session;
		_toExecute = false;
		_bytes = bytes;
		_length = length;
		_address = address;
		_port = port;
	}

	@Override
	public void run() {
		if (UdpSession.pooledExecutorOf(this.session).getMaximumPoolSize() > 1 && this._toExecute == false) {
			this._toExecute = true;
			try {
				UdpSession.pooledExecutorOf(this.session).execute(this);
			} catch (Exception exception) {
				// ignored
			}
			return;
		}
		// At log level 0 the whole byte array is dumped, which can reach past _length.
		final boolean dumpBytes = AppLogger2.getLevelInt() == 0;
		if (dumpBytes) {
			AppLogger2.hexDump(this._bytes);
		}
		this.session.process(this._bytes, this._length, this._address, this._port, new UdpPacketSender(UdpSession.socketOf(this.session)));
	}
}
