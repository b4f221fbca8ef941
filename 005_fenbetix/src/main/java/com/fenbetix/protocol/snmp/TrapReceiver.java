/*
 * Decodes one received notification datagram and passes it to the session's listeners, and is
 * meant to run on its own thread. The SNMP version is read first: v3 messages are decoded with the
 * session's engine ID, and other versions with a plain decoder. For v3, EngineDiscovery may answer
 * with a report, which ends the handling. Inform requests (-90) are answered by sending back a
 * response through PduSender before the message reaches listeners.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Msg;
import com.fenbetix.util.Logger;

import java.net.InetAddress;

/**
 * Trap receiver.
 */
class TrapReceiver implements Runnable {
	byte[] packet;
	int offset;
	InetAddress address;
	int port;
	private final SnmpTrapdSession session;

	/**
	 * Construct a trapreceiver.
	 * 
	 * @param session  session
	 * @param packet  packet
	 * @param offset  offset
	 * @param address  address
	 * @param port  port
	 */
	public TrapReceiver(SnmpTrapdSession session, byte[] packet, int offset,
			InetAddress address, int port) {
		this.session = session;
		this.packet = packet;
		this.offset = offset;
		this.address = address;
		this.port = port;
	}

	/**
	 * Handles the trap. This method will be called internally.
	 */
	public void run() {
		if (Logger.getLevelInt() == 0) {
			Logger.hexDump(packet);
		}
		SnmpV3Message msg = null;
		try {
			SnmpDataType data;
			int version = SnmpDecoder.getSnmpVersion(packet, offset);
			int requestID = -1;
			if (version == 3) {
				// Without a local engine ID a v3 message cannot be decoded, so the packet is
				// dropped with only a warning.
				if (session.engineId == null || session.engineId.length == 0) {
					Logger.warn("Can't receive SNMPv3 inform because engineID is not provided.");
					return;
				}
				msg = SnmpV3Message.decodePduMsg(requestID, packet, offset,
						session, 2,
						session.engineId, address);
				data = msg.getResultPdu();
			} else {
				SnmpDecoder decoder = new SnmpDecoder(packet, offset);
				data = decoder.decodeMessage(false);
			}

			if (data.getType() == 320
					|| data.getType() == -90) {
				// snmpv3 discovery
				if (version == 3) {
					// A positive result means a report was already sent for an unknown engine ID
					// or an out-of-window time, so the message is not delivered.
					int res = EngineDiscovery.checkDiscovery(msg,
							session.engineId, SnmpTrapdSession.getEngineTime(), SnmpTrapdSession._engineBoots,
							SnmpTrapdSession.socketOf(session), address, port, session, SnmpTrapdSession.getTrapCounter(),
							SnmpTrapdSession.getErrorCounter());
					if (res > 0) {
						return;
					}
				}
				SnmpPdu pdu = (SnmpPdu) data;

				// answer an inform request (-90) with a response (-94)
				if (pdu.getCommand() == -90) {
					Logger.debug("handle snmpv2 inform request");
					// The received PDU object itself becomes the response, so no new PDU is built.
					pdu.setCommand(-94);
					if (version == 3) {
						PduSender.sendPdu(pdu, msg, SnmpTrapdSession.socketOf(session),
								address, port, session.engineId, SnmpTrapdSession.getEngineTime(),
								SnmpTrapdSession._engineBoots, session, false);
					} else {
						PduSender.sendPdu(pdu, SnmpTrapdSession.socketOf(session),
								address, port, false);
					}
				}
			}
			int pduType = data.getType();
			if (pduType == -92) {
				session.notifyListeners(new Msg[] { data });
			} else if (pduType == -89
					|| pduType == -90) {

				SnmpV2Notification trap = (SnmpV2Notification) data;
				trap.setVersion(version);
				trap.setIpAddress(address);
				trap.setSourcePort(port);
				// The destination address and port are the local address and port of the session's
				// socket.
				trap.setDestinationAddress(SnmpTrapdSession.socketOf(session).getLocalAddress().getHostAddress());
				trap.setDestinationPort(SnmpTrapdSession.socketOf(session).getLocalPort());
				session.notifyListeners(new Msg[] { trap });
			}
		} catch (Exception e) {
			// Failures in decoding, sending or the listeners are only logged, and the run ends.
			Logger.error(e);
		}
	}
}
