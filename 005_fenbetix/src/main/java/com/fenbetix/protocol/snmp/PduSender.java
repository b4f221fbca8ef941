package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * PduSender is responsible for sending PDUs.
 */
class PduSender {
	/**
	 * Send a pdu.
	 * 
	 * @param pdu
	 *            the pdu to send
	 * @param requestMsg
	 *            the request message
	 * @param su
	 *            the underlying socket transport
	 * @param address
	 *            the address to send pdu to
	 * @param port
	 *            the port to send pdu to
	 * @param engineId
	 *            my engine id
	 * @param engineTime
	 *            my engine time
	 * @param engineBoots
	 *            my engine boots
	 * @param session
	 *            the associated session
	 * @param reportable
	 *            is the message reportable
	 * @throws IOException
	 *             if a socket error occurs
	 */
	public static void sendPdu(SnmpPdu pdu, SnmpV3Message requestMsg, DatagramSocket su,
			InetAddress address, int port, byte[] engineId, int engineTime, int engineBoots,
			AbstractSnmpSession session, boolean reportable)
			throws IOException {
		// A null socket means nothing is encoded or sent, and the call returns silently.
		if (su == null) {
			return;
		}
		byte[] buf = null;
		int msgLen = 0;
		// The reply always carries this engine's ID as context engine ID, and a null context name
		// becomes the empty string.
		pdu.setContextEngineID(engineId);
		String ctxName = requestMsg.getContextName();
		if (ctxName == null) {
			ctxName = "";
		}
		pdu.setContextName(ctxName);

		SnmpV3Message msg = new SnmpV3Message(pdu);

		// If no user is known for this name and engine ID, a user built from only the name and
		// engine ID is used, so encoding can still go ahead.
		UsmUser user = session.findUser(requestMsg.getUserName(), engineId);
		if (user == null) {
			user = new UsmUser(requestMsg.getUserName(), null, 0, (byte) 0,
					null, null, engineId);
		}
		try {
			msg.securityParams.msgAuthoritativeEngineTime = engineTime;
			msg.securityParams.msgAuthoritativeEngineBoots = engineBoots;

			msgLen = msg.encodeMessage(engineId, engineTime, engineBoots,
					session, user, requestMsg.getSecurityLevel(), requestMsg
							.getMsgID(), reportable);
			buf = msg.getResult();

		} catch (SnmpEncodingException e) {
			Logger.error(e);
			return;
		}
		if (Logger.getLevelInt() == 0) {
			Logger.debug(new StringBuffer().append("SEND UDP data length = ")
					.append(msgLen).append(", to ").append(address).toString());
			Logger.hexDump(buf, 0, msgLen);
		}

		// Only the first msgLen bytes of buf go into the datagram.
		DatagramPacket out = new DatagramPacket(buf, msgLen, address, port);
		if (su != null) {
			su.send(out);
		}
	}

	/**
	 * Send a pdu over a specific transport over the specific address and port.
	 * 
	 * @param pdu
	 *            the pdu to send
	 * @param su
	 *            su
	 * @param address
	 *            address
	 * @param port
	 *            port
	 * @param reportable
	 *            reportable
	 * @throws IOException
	 *             if any socket I/O error occurs
	 */
	protected static void sendPdu(SnmpPdu pdu, DatagramSocket su,
			InetAddress address, int port, boolean reportable)
			throws IOException {
		// A null socket means nothing is encoded or sent.
		if (su == null) {
			return;
		}
		byte[] buf;
		int msgLen = 0;
		buf = null;

		// The version and community are read once, so any retry below encodes with the same
		// values.
		int version = pdu.getVersion();
		String community = pdu.getCommunity();
		SnmpEncoder encoder = new SnmpEncoder();
		try {
			// encode request
			encoder.encode(pdu, version, community, null, reportable);
		} catch (SnmpBufferOverflowException ex) {
			// too big: resend without varbinds and with error status 1
			pdu.removeAllVarBinds();
			// This changes the caller's pdu in place: after return it has no varbinds and error
			// status 1.
			pdu.setErrorStatus(1);
			try {
				// Reset clears the partial output of the failed attempt before encoding again.
				encoder.reset();
				encoder.encode(pdu, version, community, null, reportable);
			} catch (SnmpEncodingException e) {
				Logger.error(e);
				// If even the stripped pdu can't be encoded, nothing is sent.
				return;
			}
		} catch (SnmpEncodingException e) {
			Logger.error(e);
			try {
				// Other encoding failures retry with error status 5 and the varbinds kept. If that
				// also fails, the error is only logged and the encoder's current buffer is still
				// sent.
				pdu.setErrorStatus(5);

				encoder.reset();
				encoder.encode(pdu, version, community, null, reportable);
			} catch (Exception e2) {
				Logger.error(e2);
			}
		}
		// Buffer and length come from the last encode attempt.
		buf = encoder.getBuffer();
		msgLen = encoder.getLength();
		if (Logger.getLevelInt() == 0) {
			Logger.debug(new StringBuffer().append("SEND UDP data length = ")
					.append(msgLen).append(", to ").append(address).toString());
			Logger.hexDump(buf, 0, msgLen);
		}

		// send datagram
		DatagramPacket out = new DatagramPacket(buf, msgLen, address, port);
		if (su != null) {
			su.send(out);
		}
	}
}
