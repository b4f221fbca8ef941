package com.fenbetix.protocol.snmp;

import com.fenbetix.util.CommonUtil;
import com.fenbetix.util.Logger;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Checks whether a given SecureMessage is a discovery message
 */

class DiscoveryChecker {
  /**
   * Returns a class indicating the kind of discovery requested
   * 
   * @param msg        the SecureMessage instance received
   * @param engineID   The authoritive engine id
   * @param currentTime The authoritive engine current time
   * @param boots      The authoritive engine boots
   * @param socket     The UDP socket to send back to
   * @param destaddr   The address to send to
   * @param destport   The port to send to
   * @param discoverSession a session used for receiving DiscoveryRequests, may be null
   * @param unknownEngineIDs the counter to be incremented if we receive a message with a wrong engine id
   * @param notInTimeWindows the counter to be incremented if we receive a message outside the time window
   * @param unknownUserNames the counter to be incremented if we receive a message that requests an unknown user
   * @return 0 if not a discovery-request, 1 for "unknownEngineIDs", 2 for 
   * "unknownUserNames", "wrongDigests" or "notInTimeWindow"
   */
  public static int checkDiscovery(SecureMessage msg, byte[] engineID,
      int currentTime, int boots, PacketSender socket, InetAddress destaddr, int destport,
      SnmpBaseSession discoverSession, SnmpCounter32 unknownEngineIDs,
      SnmpCounter32 notInTimeWindows, SnmpCounter32 unknownUserNames) {
    // Return codes: 0 means no report was sent, 1 means the engine ID is unknown, 2 means a
    // discovery or time-window report.
    if (msg == null) {
      return 0;
    }
    byte[] msgEngineID = msg.getAuthoritiveEngineID();
    int retCode = 0;
    // Contruct the vb list
    SnmpVarBindList vbl = new SnmpVarBindList();

    int msgBoots = msg.getEngineBoots();
    int msgTime = msg.getEngineTime();

    // An empty engine ID is how a manager asks to learn this engine's ID.
    if (msgEngineID.length == 0 ||
        !CommonUtil.compareArray(msgEngineID, engineID)) { // Unknown engine id
      result:
      {
        retCode = 1; // Not a real discovery-request

        // The caller's counter is incremented when one is given. Otherwise a fresh local counter
        // reports a value of 1.
        if (unknownEngineIDs == null) {
          unknownEngineIDs = new SnmpCounter32();
        }
        unknownEngineIDs.inc();

        SnmpOID statOid = AgentUsmStats.USM_STATS_UNKNOWN_ENGINE_IDS;

        vbl.add(new SnmpVarBind(statOid, unknownEngineIDs));
      }
    } else {
      // Correct engine id
      if (msg.header.securityLevel > 0) {

        Logger.debug("boots:" + msgBoots + "; time:" +
            msgTime + "; errorCode:" + msg.getErrorCode());
      
        // Boots and time both zero mean the manager does not yet know this engine's clock.
        if ((msgBoots == 0) && (msgTime == 0)) retCode = 2;
   
        if (retCode == 2) { // A real discovery-request
          int errorCode = msg.getErrorCode();
          // There are three possible causes :
          // * wrong userName
          // * wrong digests
          // * wrong packet in timeWindow

          if (errorCode == SnmpDecodingException.UNKNOWN_USER) {
            if (unknownUserNames == null) {
              unknownUserNames = new SnmpCounter32();
            }
            unknownUserNames.inc();

            SnmpOID statOid = AgentUsmStats.USM_STATS_UNKNOWN_USER_NAMES;

            vbl.add(new SnmpVarBind(statOid, unknownUserNames));
          } else if (errorCode == SnmpDecodingException.AUTHENTICATION_FAILED) {
            // This reports a new counter of zero, not an accumulated count.
            SnmpOID statOid = AgentUsmStats.USM_STATS_WRONG_DIGESTS;

            vbl.add(new SnmpVarBind(statOid, new SnmpCounter32()));
          } else { // Wrong packet in timeWindow
            SnmpOID statOid = AgentUsmStats.USM_STATS_NOT_IN_TIMEWINDOWS;

            if (notInTimeWindows == null) {
              notInTimeWindows = new SnmpCounter32();
            }
            notInTimeWindows.inc();
            vbl.add(new SnmpVarBind(statOid, notInTimeWindows));
          }
        } else if ((Math.abs(msgTime - currentTime) > 150)
            || msgBoots != boots) {
          // Wrong packet in timeWindow
          retCode = 2;
          if (notInTimeWindows == null) {
            notInTimeWindows = new SnmpCounter32();
          }
          notInTimeWindows.inc();

          SnmpOID statOid = AgentUsmStats.USM_STATS_NOT_IN_TIMEWINDOWS;

          vbl.add(new SnmpVarBind(statOid, notInTimeWindows));
        }
      }
    }

    if (retCode > 0) {
      int reqId = -1;
      int maxSize = -1;
      // The report reuses the request's ID when its PDU was decoded, and otherwise falls back to
      // the message ID.
      SnmpDataType resultPdu = msg.getResultPdu();
      if (resultPdu != null && resultPdu instanceof SnmpPdu) {
        reqId = ((SnmpPdu) resultPdu).getRequestID();
      } else {
        reqId = msg.getMsgID();
      }

      // report PDU
      SnmpPdu pdu = new SnmpPdu(((byte) 0xa8), vbl.toArray(), reqId);

      try {
        // An IOException is logged and the return code is still returned.
        PduSendHelper.sendPdu(pdu, msg, socket, destaddr, destport, engineID, currentTime, boots,
            discoverSession, false);
      } catch (IOException e) {
        Logger.error(e);
      }
    }

    return retCode;
  }

}
