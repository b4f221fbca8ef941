/*
 * Encodes an SNMP PDU and sends it as one UDP datagram, either inside an SNMPv3 message built from
 * a received message's context, user and message ID, or as a community-based message through a BER
 * encoder. A null socket makes either method return before encoding, and encoding failures are
 * logged rather than thrown.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 *
 * This class provides static methods to send PDUs.
 */
class PduSender {

  public static void sendPdu(SnmpPdu pdu, SnmpV3Message v3Msg, DatagramSocket socket, InetAddress address,
                             int dstPort, byte[] engineID, int engineTime, int engineBoots,
                             SnmpBaseSession session, boolean reportableFlag) throws IOException {
    if (socket == null) {
      return;
    }
    byte[] data = null;
    int dataLen = 0;
    // The outgoing message reuses the received message's context engine ID and context name, and a
    // null name is sent as empty text.
    pdu.setContextEngineID(v3Msg.getContextEngineID());

    String contextName = v3Msg.getContextName();
    if (contextName == null) {
      contextName = "";
    }

    pdu.setContextName(contextName);
    SnmpV3Message snmpMsg = new SnmpV3Message(pdu);
    UsmUser user = v3Msg.user;
    if (user == null) {
      // Without a stored user, a user holding only the received user name and the local engine ID
      // is built so encoding can still go ahead.
      user = new UsmUser(v3Msg.getUserName(), null, 0, (byte) 0, null, null, engineID);
    }
    try {
      snmpMsg.securityParameters.engineTime = engineTime;
      snmpMsg.securityParameters.engineBoots = engineBoots;
      // When an error message is present, security level 0 is used
      byte secLevel = v3Msg.getErrorMessage() == null ? v3Msg.getSecurityLevel() : (byte) 0;
      dataLen = snmpMsg.encodeMessage(engineID, engineTime, engineBoots, session, user, secLevel, v3Msg.getMsgID(),
                                      reportableFlag);
      data = snmpMsg.getResult();
    }
    catch (SnmpEncodingException e) {
      Logger.error(e);
    }

    if (Logger.getLevelInt() == 0) {
      Logger.debug("SEND UDP data length = " + dataLen + ", to " + address);
      Logger.hexDump(data, 0, dataLen);
    }
    // If encoding failed, data is still null and nothing is sent.
    if (data != null) {
      DatagramPacket dp = new DatagramPacket(data, dataLen, address, dstPort);
      if (socket != null) {
        socket.send(dp);
      }
    }
  }



  protected static void sendPdu(SnmpPdu pdu, DatagramSocket socket, InetAddress address, int dstPort,
                                boolean reportableFlag) throws IOException {
    if (socket == null) {
      return;
    }
    byte[] data = null;
    int dataLen = 0;
    int version = pdu.getVersion();
    String community = pdu.getCommunity();
    BerEncoder benc = new BerEncoder();
    try {
      benc.encodePdu(pdu, version, community, null, reportableFlag);
    }
    catch (SnmpBufferOverflowException e) {
      // too big: resend without varbinds
      pdu.removeAllVarBinds();
      // The PDU is changed in place: its bindings are dropped and error status 1 is set, so the
      // caller's object no longer holds the original payload; a failure on this second attempt
      // logs and returns without sending.
      pdu.setErrorStatus(1);
      try {
        benc.reset();
        benc.encodePdu(pdu, version, community, null, reportableFlag);
      }
      catch (SnmpEncodingException ex) {
        Logger.error(ex);
        return;
      }
    }
    catch (SnmpEncodingException e) {
      Logger.error(e);
      try {
        // general error
        pdu.setErrorStatus(5);
        // If this re-encode also fails, the error is only logged and the encoder's current buffer
        // and length are still sent below.
        benc.reset();
        benc.encodePdu(pdu, version, community, null, reportableFlag);
      }
      catch (Exception ex) {
        Logger.error(ex);
      }
    }
    data = benc.getBuffer();
    dataLen = benc.getLength();
    if (Logger.getLevelInt() == 0) {
      Logger.debug("SEND UDP data length = " + dataLen + ", to " + address);
      Logger.hexDump(data, 0, dataLen);
    }
    DatagramPacket dp = new DatagramPacket(data, dataLen, address, dstPort);
    if (socket != null) {
      socket.send(dp);
    }
  }

}
