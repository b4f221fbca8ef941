package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.InetAddress;

/**
 * This class contains helper methods used for sending PDUs.
 */
class PduSendHelper {

  /**
   * Encodes the PDU as a v3 message and sends it.
   * 
   * @param pdu      The PDU to be sent
   * @param m        The message containing information of the original request,
   * @param destaddr the destination IP address
   * @param port     the port to be sent to
   */
  public static void sendPdu(SnmpPdu pdu, SecureMessage m, PacketSender sender,
      InetAddress destaddr, int port, byte[] engineID,
      int engineTime, int engineBoots, SnmpBaseSession session, boolean isTrap) throws IOException {
    // With no sender the PDU is never encoded, so nothing is logged either.
    if (sender == null)
      return;

    byte[] data = null;
    int length = 0;
    // The reply carries the request's context engine ID and name, so the receiver can match it to
    // its request.
    pdu.setContextEngineID(m.getContextEngineID());
    // The contextName may be null.
    String contextName = m.getContextName();
    if (contextName == null) contextName = "";
    pdu.setContextName(contextName);
    
    SecureMessage sm = new SecureMessage(pdu);

    // The request's user supplies the keys for the reply; without one, a user is built from the
    // name alone.
    UsmUser u = m.user;
    if (u == null) {
      // no user attached to the message, build one from the user name
      u = new UsmUser(m.getUserName(), null, 0, (byte) 0, null, null,
          engineID, true);
    }

    try {

      sm.securityParams.authoritativeEngineTime = engineTime;
      sm.securityParams.authoritativeEngineBoots = engineBoots;
      // Replies to messages that carry an error message are encoded at security level 0.
      length = sm.buildMessage(engineID, engineTime, engineBoots, session,
          u,
          m.getErrorMessage() == null ? m.getSecurityLevel() : 0,
          m.getMsgID(), isTrap);
      data = sm.getResult();
    } catch (SnmpEncodingException e) {
      Logger.error(e);
    }

    // Only at DEBUG, the most verbose level, is the packet dumped.
    if (Logger.getLevelInt() == Logger.DEBUG) {
      Logger.debug("SEND UDP data length = " + length + ", to " + destaddr);
      Logger.hexDump(data, 0, length);
    }

    // Data stays null if encoding failed, and then nothing is sent.
    if (data != null && sender != null) {
      sender.send(destaddr, port, data, length);
    }
  }

  /**
   * This method encodes the PDU as a community-based message and sends it
   * using the address and port specified.
   * 
   * @param pdu      VarBinds to put into the packet
   * @param sender   the UDP or TCP packet sender to send with
   * @param destaddr the destination IP address
   * @param port     the port destination port
   */
  protected static void sendPdu(SnmpPdu pdu, PacketSender sender,
      InetAddress destaddr, int port, boolean isTrap) throws IOException {
    // With no sender nothing is encoded or logged.
    if (sender == null)
      return;

    byte[] data = null;
    int length = 0;

    int ver = pdu.getVersion();
    String com = pdu.getCommunity();

    // Put into BER buffer
    BerEncoder berEncoder = new BerEncoder();

    try {
      berEncoder.encodeMessageWithFlag(pdu, ver, com,
          null, isTrap);
    } catch (SnmpBufferOverflowException e) { // error too big
      pdu.removeAllVarBinds();
      pdu.setErrorStatus(1); // tooBig
      try {
        berEncoder.reset();
        berEncoder.encodeMessageWithFlag(pdu, ver, com,
            null, isTrap);
      } catch (SnmpEncodingException e1) {
        Logger.error(e1);
        return;
      }
    } catch (SnmpEncodingException e) {
      // Any other encoding failure is answered with errorStatus 5 (genErr). If that also fails,
      // the buffer is still sent as it stands.
      Logger.error(e);
      try {
        pdu.setErrorStatus(5); // genErr
        berEncoder.reset();
        berEncoder.encodeMessageWithFlag(pdu, ver, com,
            null, isTrap);
      } catch (Exception ex2) {
        Logger.error(ex2);
      }
    }

    data = berEncoder.getBuffer();
    length = berEncoder.getLength();

    if (Logger.getLevelInt() == Logger.DEBUG) {
      Logger.debug("SEND UDP data length = " + length + ", to " + destaddr);
      Logger.hexDump(data, 0, length);
    }

    if (sender != null) {
      sender.send(destaddr, port, data, length);
    }
  }
}
