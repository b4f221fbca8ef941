package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;
import com.fenbetix.util.MiscUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * EngineDiscovery.
 */
class EngineDiscovery {
	/**
	 * Check if discovery is needed for the message.
	 * 
	 * @param msg
	 *            the V3 message
	 * @param engineId
	 *            engineID
	 * @param engineTime
	 *            engineTime
	 * @param engineBoots
	 *            engineBoot
	 * @param _socket
	 *            configured socket
	 * @param address
	 *            to communicate with
	 * @param port
	 *            to communicate with
	 * @param session
	 *            session
	 * @param trapCounter
	 *            counter
	 * @param errorCounter
	 *            counter
	 * @return discovery/error status
	 */
	public static int checkDiscovery(SnmpV3Message msg, byte[] engineId,
			int engineTime, int engineBoots, DatagramSocket _socket,
			InetAddress address, int port, AbstractSnmpSession session,
			SnmpCounter32 trapCounter, SnmpCounter32 errorCounter) {
		// Without a v3 message there is nothing to check, and 0 is returned.
		if (msg == null)
			return 0;
		byte[] newEngineId = msg.getAuthoritiveEngineID();
		SnmpPdu pdu = (SnmpPdu) msg.getResultPdu();
		SnmpVarBindList vbl = null;
		int ret = 0;
		// An empty or different authoritative engine ID returns 1 and reports the incremented
		// counter.
		if (newEngineId.length == 0
				|| !MiscUtils.compareArray(newEngineId, engineId)) {
			ret = 1; // discovery
			vbl = new SnmpVarBindList();
			if (trapCounter == null) {
				// With no counter given, a fresh one is used, so the report carries 1 and the
				// increment is not kept.
				trapCounter = new SnmpCounter32();
			}
			trapCounter.inc();
			vbl.add(new SnmpVarBind(".1.3.6.1.6.3.15.1.1.4.0", trapCounter));
		} else {
			int _engineTime = msg.getEngineTime();
			// For example, local time 1000 and message time 1151 differ by 151, above 150, so the
			// result is 2. Differing boots also give 2.
			int timeWin = _engineTime - engineTime;
			int _engineBoots = msg.getEngineBoots();
			// notInTimeWindows error
			if (Math.abs(timeWin) > 150 || _engineBoots != engineBoots) {
				ret = 2;
				vbl = new SnmpVarBindList();
				if (errorCounter == null) {
					errorCounter = new SnmpCounter32();
				}
				errorCounter.inc();
				vbl.add(new SnmpVarBind(".1.3.6.1.6.3.15.1.1.2.0", errorCounter));
			}
		}
		// The report reuses the incoming request ID, or the message ID when the PDU could not be
		// decoded. A send failure is only logged, and the status is still returned.
		if (ret > 0) {
			// -88 is the report PDU type
			SnmpPdu report = new SnmpPdu(-88, vbl
					.toArray(), pdu == null ? msg.getMsgID() : pdu.getRequestID());
			try {
				PduSender.sendPdu(report, msg, _socket, address, port,
						engineId, engineTime, engineBoots, session, false);
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		return ret;
	}
}
